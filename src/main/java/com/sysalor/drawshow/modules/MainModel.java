/*
 * Shared factory for the submodels. Each getter creates its model on the first call and then
 * returns that same instance. Category item models are kept one per UIType in a map, so presenters
 * built for the same type share one model. isInDownloadList asks the downloading and downloaded
 * models whether a lesson path is already queued or stored.
 */
package com.sysalor.drawshow.modules;

import com.sysalor.drawshow.interfaces.IPMMain;

import java.util.HashMap;
import java.util.Map;

public class MainModel implements IPMMain.IModel {

    private Map<UIType, CategoryItemModel> categoryItemModels = new HashMap<UIType, CategoryItemModel>();
    private CategoryModel categoryModel;
    private GalleryModel galleryModel;
    private DownloadModel downloadMode;
    private DownloadedModel downloadedModel;
    private DownloadingModel downloadingModel;


    @Override
    public void setPresenter(IPMMain.IPresenter iPresenter) {
    }

    @Override
    public CategoryItemModel getCategoryItemMode(UIType type) {
        // Each new CategoryItemModel gets this model, so it can call isInDownloadList while
        // parsing.
        if (!categoryItemModels.containsKey(type)) {
            categoryItemModels.put(type, new CategoryItemModel(this));
        }
        return categoryItemModels.get(type);
    }

    @Override
    public CategoryModel getCategoryModel() {
        if (categoryModel == null)
            categoryModel = new CategoryModel();
        return categoryModel;
    }

    @Override
    public GalleryModel getGalleryModel() {
        if (galleryModel == null)
            galleryModel = new GalleryModel();
        return galleryModel;
    }

    @Override
    public DownloadModel getDownloadMode() {
        if (downloadMode == null)
            downloadMode = new DownloadModel();
        return downloadMode;
    }

    @Override
    public DownloadedModel getDownloadedModel() {
        if (downloadedModel == null)
            downloadedModel = new DownloadedModel();
        return downloadedModel;
    }

    @Override
    public DownloadingModel getDownloadingModel() {
        if (downloadingModel == null)
            downloadingModel = new DownloadingModel();
        return downloadingModel;
    }

    @Override
    public boolean isInDownloadList(String name) {
        // The downloading list is checked first. The downloaded list is consulted, and created if
        // needed, only when that check fails.
        return getDownloadingModel().isInDownloadingList(name) || getDownloadedModel().isInDownloadedList(name);
    }


}
