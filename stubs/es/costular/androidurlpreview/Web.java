/* Stand-in for the costular Android URL preview library (not served here): what a page says about itself. */
package es.costular.androidurlpreview;

public class Web {
    private final String url, title, description, imageURL;

    Web(String url, String title, String description, String imageURL) {
        this.url = url;
        this.title = title;
        this.description = description;
        this.imageURL = imageURL;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageURL() {
        return imageURL;
    }
}
