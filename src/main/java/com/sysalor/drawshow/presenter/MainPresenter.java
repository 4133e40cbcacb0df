/*
 * Coordinates the main screen's presenters around one MainModel, built in the constructor and
 * handed to every child presenter, so they all read and write the same data. Each child presenter
 * is built on first request and then cached, so repeated getter calls return the same instance.
 * Calls to register and unregister must be paired; between them this presenter receives EventBus
 * events. It passes a new download request to the downloading presenter as a click on position 0,
 * and turns a finished download into a recorded tutorial plus a refresh flag on the downloaded
 * presenter.
 */
package com.sysalor.drawshow.presenter;

import android.app.Activity;
import androidx.appcompat.app.AppCompatActivity;

import com.sysalor.drawshow.AndroidDisplay;
import com.sysalor.drawshow.Display;
import com.sysalor.drawshow.bean.DownloadInfo;
import com.sysalor.drawshow.interfaces.IPMMain;
import com.sysalor.drawshow.interfaces.IVPMain;
import com.sysalor.drawshow.modules.MainModel;
import com.sysalor.drawshow.modules.UIType;
import com.sysalor.drawshow.service.Events;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainPresenter implements IVPMain.IPresenter {

    private IPMMain.IModel mainModel;
    private Activity mActivity;
    private Display mDisplay;
    private CategoryPresenter categoryPresenter;
    /**
     * Holds one presenter per UIType; for example, two requests for the same type return the
     * identical instance.
     */
    private Map<UIType, CategoryItemPresenter> categoryItemPresenters;
    private GalleryPresenter galleryPresenter;
    private DownloadPresenter downloadPresenter;
    private DownloadingPresenter downloadingPresenter;
    private DownloadedPresenter downloadedPresenter;

    public MainPresenter(Display display, AppCompatActivity activity) {
        this.mainModel = new MainModel();
        this.categoryItemPresenters = new HashMap<>();
        this.mActivity = activity;
        mDisplay = display;
    }

    @Override
    public CategoryPresenter getCategoryPresenter() {
        if (this.categoryPresenter == null) {
            // The category presenter is the only child given this presenter as well as the model.
            this.categoryPresenter = new CategoryPresenter(mainModel, this);
        }
        return categoryPresenter;
    }

    @Override
    public CategoryItemPresenter getCategoryItemPresenter(UIType type) {
        if (!this.categoryItemPresenters.containsKey(type)) {
            this.categoryItemPresenters.put(type, new CategoryItemPresenter(mainModel, type));
        }
        return this.categoryItemPresenters.get(type);
    }

    @Override
    public GalleryPresenter getGalleryPresenter() {
        if (this.galleryPresenter == null) {
            this.galleryPresenter = new GalleryPresenter(mainModel);
        }
        return galleryPresenter;
    }

    @Override
    public DownloadPresenter getDownloadPresenter() {
        if (this.downloadPresenter == null) {
            this.downloadPresenter = new DownloadPresenter(mainModel);
        }
        return downloadPresenter;
    }

    @Override
    public DownloadedPresenter getDownloadedPresenter() {
        if (this.downloadedPresenter == null) {
            this.downloadedPresenter = new DownloadedPresenter(mainModel);
        }
        return downloadedPresenter;
    }

    @Override
    public DownloadingPresenter getDownloadingPresenter() {
        if (this.downloadingPresenter == null) {
            this.downloadingPresenter = new DownloadingPresenter(mainModel);
        }
        return downloadingPresenter;
    }

    public void register() {
        // Subscribing here is what lets the two @Subscribe methods below run; the downloading
        // presenter's registration is tied to the same activity.
        EventBus.getDefault().register(this);
        getDownloadingPresenter().registerDownload(mActivity);
    }

    public void unregister() {
        // Mirrors register with the same activity; without it this object stays subscribed to the
        // default bus.
        EventBus.getDefault().unregister(this);
        getDownloadingPresenter().unRegisterDownload(mActivity);
    }

    /**
     * EventBus picks handlers by parameter type, so this runs for every DownloadingEvent whatever
     * the method name; with no thread mode given, it runs on the posting thread.
     */
    @Subscribe
    public void OnCategoryAllEvent(Events.DownloadingEvent event) {
        // The model builds the DownloadInfo from the lesson, and the result is handed on as if
        // position 0 were clicked.
        DownloadInfo info = mainModel.getDownloadingModel().addDownloadingItem(event.lessonInfo);
        getDownloadingPresenter().onItemClick(0, info, mActivity);
    }

    @Subscribe
    public void onLessonDownloadFinished(Events.LessonDownloadFinish event) {
        AndroidDisplay.recordTutorial(event.lessonInfo);
        getDownloadedPresenter().setNeedRefresh(true, event.lessonInfo);
    }

    @Override
    public void saveAll() {
        // When the model or its downloading model is null, nothing is saved.
        if (mainModel != null && mainModel.getDownloadingModel() != null) {
            mainModel.getDownloadingModel().saveToFile();
        }
    }

    @Override
    public void setView(IVPMain.IView iView) {

    }
}
