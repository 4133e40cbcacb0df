package com.briratia;

/**
 * Per-load ad settings (EtapBuild.mAdConfig, never set by the Builder).
 */
public class EtapAdConfig {
}
