/* Stand-in for the costular Android URL preview library (not served here): LinkPreviewTask's callbacks. */
package es.costular.androidurlpreview;

public interface LinkListener {
    void onWebLoading();

    void onWebLoaded(Web web);

    void onWebFinishedLoading();

    void onWebError(String errorString);
}
