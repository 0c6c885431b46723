package com.galrania.huhacity.interfaces;

/**
 * @Name: ChooseDialogCallBack
 * @Description: ChooseDialogCallback
 */
public interface ChooseDialogCallBack {
    /**
     * Neither method returns a value, so the implementer handles each image source alone.
     */
    void startCamera();

    void startAlbum();
}
