/*
 * Stores the presenter passed to setPresenter; the model defines no other state or work.
 */
package com.sysalor.drawshow.modules;

import com.sysalor.drawshow.interfaces.IPMDownload;

public class DownloadModel implements IPMDownload.IModel {
	private IPMDownload.IPresenter mPresenter;
	
	@Override
	public void setPresenter(IPMDownload.IPresenter iPresenter) {
		mPresenter = iPresenter;
	}
}
