package com.alreto.ui.model;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 发给大图浏览页的图片(共享一个实例): 图片地址或位图, maxCount 为打开时显示的位置。
 */
public class PhotoPickerState {

    /**
     * Shared by every caller; set the paths or thumbnails before opening the viewer, because
     * values from the previous use remain.
     */
    private static PhotoPickerState instance;

    private ArrayList<String> selectedPaths;
    private List<Bitmap> thumbnails;
    private int maxCount;
    private boolean multiSelect;

    public static PhotoPickerState getInstance() {
        if (instance == null) {
            instance = new PhotoPickerState();
        }
        return instance;
    }

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    public void setSelectedPaths(ArrayList<String> selectedPaths) {
        this.selectedPaths = selectedPaths;
    }

    public List<Bitmap> getThumbnails() {
        return thumbnails;
    }

    public void setThumbnails(List<Bitmap> thumbnails) {
        this.thumbnails = thumbnails;
    }

    /**
     * Start position within the list that was set; callers keep it below that list's size.
     */
    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public boolean getMultiSelect() {
        return multiSelect;
    }
}
