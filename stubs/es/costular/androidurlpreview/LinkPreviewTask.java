/* Stand-in for the costular Android URL preview library (not served here): fetches the page with OkHttp
   and reads its og:title (or <title>), og:description (or meta description) and og:image. */
package es.costular.androidurlpreview;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LinkPreviewTask extends AsyncTask<Void, Void, Web> {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>([^<]*)<", Pattern.CASE_INSENSITIVE);
    private static final Pattern META = Pattern.compile("<meta\\s[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTR = Pattern.compile("([\\w:-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");
    private final LinkListener listener;
    private final String url;
    private String error;

    public LinkPreviewTask(LinkListener listener, String url) {
        this.listener = listener;
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        listener.onWebLoading();
    }

    @Override
    protected Web doInBackground(Void... voids) {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                error = "HTTP " + response.code();
                return null;
            }
            String html = response.body().string();
            // meta name/property (lower case) -> content; the first of each name wins
            Map<String, String> meta = new HashMap<>();
            Matcher title = TITLE.matcher(html);
            if (title.find()) meta.put("title", title.group(1).trim());
            Matcher tag = META.matcher(html);
            while (tag.find()) {
                String name = null, content = null;
                Matcher attr = ATTR.matcher(tag.group());
                while (attr.find()) {
                    String key = attr.group(1).toLowerCase(Locale.ROOT);
                    String value = attr.group(2) != null ? attr.group(2) : attr.group(3);
                    if (key.equals("content")) content = value;
                    else if (key.equals("property") || key.equals("name")) name = value.toLowerCase(Locale.ROOT);
                }
                if (name != null && content != null && !meta.containsKey(name)) meta.put(name, content);
            }
            return new Web(response.request().url().toString(), first(meta, "og:title", "title"),
                    first(meta, "og:description", "description"), meta.get("og:image"));
        } catch (Exception e) {
            error = e.toString();
            return null;
        }
    }

    private static String first(Map<String, String> meta, String key, String fallback) {
        return meta.containsKey(key) ? meta.get(key) : meta.get(fallback);
    }

    @Override
    protected void onPostExecute(Web web) {
        if (web == null) {
            listener.onWebError(error);
        } else {
            listener.onWebLoaded(web);
            listener.onWebFinishedLoading();
        }
    }
}
