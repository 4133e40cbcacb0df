package com.briratia;

/**
 * Receives the browser link of a clicked ad (EtapBuild.mClickUrl). Stand-in: the ad service is not
 * served here, so no ad is ever clicked and nothing calls it.
 */
public interface IUrlAnalysisListener {
}
