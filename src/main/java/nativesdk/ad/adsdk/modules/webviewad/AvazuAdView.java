/*
 * Renders ads from a web page inside a WebView placed in this RelativeLayout. The caller sets
 * colours, visible fields, ad count and alpha through setters, then calls loadWebviewAd. That call
 * sizes the WebView, adds a loading overlay and loads a URL built from those settings. The single
 * banner, transparent banner and single-line rectangle types get a fixed-ratio view scaled to fit
 * the container, and the page is zoomed by the same factor once it finishes. Other types fill the
 * parent. Page events return through AdViewWebViewClient and the AdJsBridge interface, which drive
 * hasAd and the AdViewStateListener callbacks.
 */
package nativesdk.ad.adsdk.modules.webviewad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.net.URLEncoder;

import nativesdk.ad.adsdk.app.AdViewStateListener;
import nativesdk.ad.adsdk.common.network.Urls;
import nativesdk.ad.adsdk.common.utils.L;
import nativesdk.ad.adsdk.common.utils.Utils;

public class AvazuAdView extends RelativeLayout {
    public static final String SINGLE_BANNER = "single_banner";
    public static final String MULTIPLE_LINE_BANNER = "multiple_line_banner";
    public static final String SINGLE_LINE_RECTANGLE = "single_line_rectangle";
    public static final String MULTIPLE_LINE_RECTANGLE = "multiple_line_rectangle";
    public static final String SINGLE_TRANSPARENT_BANNER = "single_transparent_banner";
    /**
     * 标识ad类型以便加载不同的UI
     */
    private String adType;
    /**
     * 标识广告请求中传参反馈id
     */
    private String sourceId;
    private Context context;
    private WebView webView;
    private String adBlockBackgroundColor;
    private String adTitleColor;
    private String adInstallButtonBackgroundColor;
    private String adInstallButtonTextColor;
    /**
     * Ads per request, sent as appcount; for single-line rectangles it also multiplies the base
     * width. It is always positive after construction, because setAdNumer ignores values below 1.
     */
    private int adNumber;
    private String adMainBackgroundColor;
    private boolean isAdIconVisiable;
    private boolean isAdTitleVisiable;
    private boolean isAdRatingVisiable;
    private boolean isAdCategroyVisiable;
    private boolean isAdSizeVisiable;
    private boolean isAdInstallButtonVisiable;
    private boolean isAdInstallNumberVisiable;
    private boolean isAdReviewNumberVisiable;
    /**
     * Space available for the ad. The scaled sizes derived from it are later passed through dp2px,
     * so these values are treated as dp.
     */
    private int containerWidth;
    private int containerHeight;
    /**
     * Unscaled design size of the ad page, set only by getDefaultAdSize; it stays 0 for the
     * multi-line types.
     */
    private int baseWidth;
    private int baseHeight;
    private int scaledWidth;
    private int scaledHeight;
    /**
     * Fit factor from computeScale, reused by applyZoom so the page content matches the resized
     * view.
     */
    private float scale;
    /**
     * Starts true, so a page finish with no earlier no-ad signal reports success; onNoAd clears
     * it.
     */
    private boolean hasAd = true;
    protected AdViewStateListener stateListener;
    private boolean isLoadingIdicatorVisiable;
    /**
     * Sent as the tra parameter, and only for the transparent banner type.
     */
    private int transparentBannerAlpha;
    /**
     * Created by addLoadingView during loadWebviewAd, so showLoading and dismissLoading depend on
     * that call having happened once their checks pass.
     */
    private View loadingView;

    /**
     * use this ctor
     */
    public AvazuAdView(Context context, String adType, String sourceId, int containerWidth, int containerHeight) {
        // Defaults are applied here, so any setter called after construction and before
        // loadWebviewAd overrides them.
        super(context);
        this.adType = adType;
        this.context = context;
        this.sourceId = sourceId;
        this.containerWidth = containerWidth;
        this.containerHeight = containerHeight;
        initDefaults();
    }

    /**
     * 加载loading视图
     */
    private void addLoadingView(Context context) {
        LinearLayout ll = new LinearLayout(context);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
        ll.setGravity(Gravity.CENTER);
        ll.addView(progressBar);

        // The overlay colour follows the main background; a null or unparseable value leaves it
        // white.
        int color = Color.WHITE;
        if( adMainBackgroundColor != null ) {
            L.d("adMainBackgroundColor", adMainBackgroundColor);
            try {
                color = Color.parseColor(adMainBackgroundColor);
            } catch (Exception e) {

            }
        }
        ll.setBackgroundColor(color);

        loadingView = ll;
        // Added after the WebView, so it draws on top of it; it stays hidden until showLoading.
        this.addView(ll, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView.setVisibility(GONE);
    }

    /**
     * load webview content
     */
    private void loadAdUrl(Context context) {
        webView.loadUrl(buildAdUrl(context));
    }

    private String buildAdUrl(Context context) {
        StringBuilder sb = new StringBuilder();
        String ret;
        // Each of the five ad types selects its own endpoint; any other type adds no base address,
        // only the query parameters.
        switch (adType) {
            case SINGLE_BANNER:
                sb.append("https://webview.c.avazunativeads.com/webview/bannerads?");
                break;
            case MULTIPLE_LINE_BANNER:
                sb.append("https://webview.c.avazunativeads.com/webview/bannerlistads?");
                break;
            case SINGLE_LINE_RECTANGLE:
                sb.append("https://webview.c.avazunativeads.com/webview/rectangleads?");
                break;
            case MULTIPLE_LINE_RECTANGLE:
                sb.append("https://webview.c.avazunativeads.com/webview/appwallads?");
                break;
            case SINGLE_TRANSPARENT_BANNER:
                sb.append("https://webview.c.avazunativeads.com/webview/banneradsother?");
                break;
            default:
                break;
        }
        // Null colours become empty parameters and the others are URL-encoded. Each visibility
        // flag is sent as 1 or 0.
        sb.append("sourceid=").append(sourceId)
                .append("&bbc=").append(adBlockBackgroundColor == null ? "" : URLEncoder.encode(adBlockBackgroundColor))
                .append("&atc=").append(adTitleColor == null ? "" : URLEncoder.encode(adTitleColor))
                .append("&bbc1=").append(adInstallButtonBackgroundColor == null ? "" : URLEncoder.encode(adInstallButtonBackgroundColor))
                .append("&btc=").append(adInstallButtonTextColor == null ? "" : URLEncoder.encode(adInstallButtonTextColor))
                .append("&wbc=").append(adMainBackgroundColor == null ? "" : URLEncoder.encode(adMainBackgroundColor))
                .append("&icon=").append(isAdIconVisiable ? "1" : "0")
                .append("&title=").append(isAdTitleVisiable ? "1" : "0")
                .append("&rating=").append(isAdRatingVisiable ? "1" : "0")
                .append("&cat=").append(isAdCategroyVisiable ? "1" : "0")
                .append("&size=").append(isAdSizeVisiable ? "1" : "0")
                .append("&btn=").append(isAdInstallButtonVisiable ? "1" : "0")
                .append("&installs=").append(isAdInstallNumberVisiable ? "1" : "0")
                .append("&reviewnum=").append(isAdReviewNumberVisiable ? "1" : "0")
                .append("&appcount=").append(adNumber);
        if (adType.equals(SINGLE_TRANSPARENT_BANNER)) {
            sb.append("&tra=").append(transparentBannerAlpha);
        }
        // Urls.getCommonParams supplies the shared request parameters, appended after the
        // ad-specific ones.
        sb.append(Urls.getCommonParams(context));
        ret = sb.toString();
        L.d("ret", ret);
        return ret;
    }

    /**
     * Takes the smaller of the two axis ratios, so the ad fits inside the container and keeps its
     * base aspect ratio. For example, a 360x100 base in a 720x300 container gives scaleX 2 and
     * scaleY 3, so scale is 2 and the view becomes 720x200. The base size must be set by
     * getDefaultAdSize first.
     */
    private void computeScale() {
        float scaleY = (float) containerHeight / baseHeight;
        float scaleX = (float) containerWidth / baseWidth;

        if (scaleY > scaleX) {
            scale = scaleX;
            scaledWidth = containerWidth;
            scaledHeight = (int) (baseHeight * scale);
        } else {
            scale = scaleY;
            scaledWidth = (int) (baseWidth * scale);
            scaledHeight = containerHeight;
        }
    }

    private void applyZoom() {
        // Runs as a javascript: URL on the loaded page and sets the CSS zoom to scale, so content
        // laid out at the base size fills the scaled view.
        webView.loadUrl("javascript:document.body.style.zoom = " + scale + ";");
    }

    /**
     * 单行banner,多行banner不需要
     */
    private void getDefaultAdSize() {
        switch (adType) {
            case SINGLE_BANNER:
                baseWidth = 360;
                baseHeight = 100;
                break;
            case SINGLE_TRANSPARENT_BANNER:
                baseWidth = 400;
                baseHeight = 110;
                break;
            // Width grows by 97 for each ad. Height is a sum of per-field heights, starting at 60
            // when the install button shows and 10 otherwise. With the defaults (6 ads, every
            // field visible) the size is 582 by 60+80+35+30+20*4 = 285.
            case SINGLE_LINE_RECTANGLE:
                baseWidth = 97 * adNumber;
                int baseH = 10;
                if (isAdInstallButtonVisiable) {
                    baseH = 60;
                }
                if (isAdIconVisiable) {
                    baseH += 80;
                }
                if (isAdTitleVisiable) {
                    baseH += 35;
                }
                if (isAdRatingVisiable) {
                    baseH += 30;
                }
                if (isAdSizeVisiable) {
                    baseH += 20;
                }
                if (isAdCategroyVisiable) {
                    baseH += 20;
                }
                if (isAdReviewNumberVisiable) {
                    baseH += 20;
                }
                if (isAdInstallNumberVisiable) {
                    baseH += 20;
                }
                baseHeight = baseH;
                break;
            default:
                break;
        }
    }

    /**
     * Turns every field on, sets the colours to empty strings, shows the loading indicator and
     * sets the alpha to 0. The banner types get one ad and all others get six. The install button
     * text colour stays null, which buildAdUrl sends as an empty parameter.
     */
    protected void initDefaults() {
        setAdIconVisibility(true);
        setAdTitleVisibility(true);
        setAdRatingVisibility(true);
        setAdCatagoryVisibility(true);
        setAdSizeVisibility(true);
        setAdInstallButtonVisibility(true);
        setAdInstallNumberVisibility(true);
        setAdReviewNumberVisibility(true);
        setAdTitleColor("");
        setAdMainBackgroundColor("");
        setAdBlockBackgroundColor("");
        setAdTitleColor("");
        setAdInstallButtonBackgroundColor("");
        setAdLoadingIndicatorVisibility(true);
        setTransparentBannerAlpha(0);
        if (adType.equals(SINGLE_TRANSPARENT_BANNER) || adType.equals(SINGLE_BANNER)) {
            setAdNumer(1);
        } else {
            setAdNumer(6);
        }
    }

    /**
     * Protected so a subclass can supply its own client; loadWebviewAd calls it once for each
     * WebView it creates.
     */
    protected WebViewClient createWebViewClient() {
        return new AdViewWebViewClient(this);
    }

    /**
     * Does nothing if the indicator was turned off or the view's context is not an Activity.
     */
    public void dismissLoading() {
        if (isLoadingIdicatorVisiable) {
            Context context = getContext();
            if (context instanceof Activity) {
                loadingView.setVisibility(GONE);
            }
        }
    }

    public AdViewStateListener getAdViewStateListener() {
        return stateListener;
    }


    public WebView getContent() {
        return webView;
    }

    /**
     * Reads every setting at call time, so configuration must be complete before this call. Each
     * call creates a new WebView and adds it along with another loading overlay.
     */
    public synchronized void loadWebviewAd(Context context) {
        //region create webview and set layout params
        webView = new WebView(context);
        RelativeLayout.LayoutParams params;
        if (adType.equals(SINGLE_BANNER) || adType.equals(SINGLE_TRANSPARENT_BANNER) || adType.equals(SINGLE_LINE_RECTANGLE)) {
            // Order matters here: computeScale divides by the base size that getDefaultAdSize
            // sets.
            getDefaultAdSize();
            computeScale();
            // The scaled size is converted from dp to pixels, and the view is centred in the
            // container.
            params = new RelativeLayout.LayoutParams(Utils.dp2px(context, scaledWidth), Utils.dp2px(context, scaledHeight));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        this.addView(webView, params);
        //endregion
        //region set webview parameter
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.setWebViewClient(createWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // Exposes AdJsBridge to page script under the name AvazuAdSdkJs, which gives the page a
        // way to call back into this view.
        webView.addJavascriptInterface(new AdJsBridge(this.context, this), "AvazuAdSdkJs");
        //endregion
        //region add loadingIndicator View
        addLoadingView(this.context);
        //endregion
        //region loadUrl
        loadAdUrl(this.context);
        //endregion
    }

    public void onAdClick() {

    }

    /**
     * Forwards to the listener when one is set; with no listener the error is dropped.
     */
    public void onAdLoadError(String errorMsg) {
        if (stateListener != null) {
            stateListener.onLoadAdError(this, errorMsg);
        }
    }

    public void onAdLoadStart() {
        if (stateListener != null) {
            stateListener.onLoadAdStart(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Re-enables onLoadAdFinish reporting after an earlier onNoAd.
     */
    public void onHasAd() {
        hasAd = true;
    }

    /**
     * Besides reporting an error, clearing hasAd stops the later page finish from also reporting
     * success.
     */
    public void onNoAd() {
        hasAd = false;
        if (stateListener != null) {
            stateListener.onLoadAdError(this, "no Ad for this request");
        }
    }

    public void setAdBlockBackgroundColor(String color) {
        adBlockBackgroundColor = color;
    }

    /**
     * 设置是否在广告一行显示类别
     */
    public void setAdCatagoryVisibility(boolean visible) {
        isAdCategroyVisiable = visible;
    }

    public void setAdIconVisibility(boolean visible) {
        isAdIconVisiable = visible;
    }

    public void setAdInstallButtonBackgroundColor(String color) {
        adInstallButtonBackgroundColor = color;
    }

    public void setAdInstallButtonTextColor(String color) {
        adInstallButtonTextColor = color;
    }

    public void setAdInstallButtonVisibility(boolean visible) {
        isAdInstallButtonVisiable = visible;
    }

    /**
     * 设置是否在广告一行显示安装数量
     */
    public void setAdInstallNumberVisibility(boolean visible) {
        isAdInstallNumberVisiable = visible;
    }

    public void setAdLoadingIndicatorVisibility(boolean visible) {
        isLoadingIdicatorVisiable = visible;
    }

    public void setAdMainBackgroundColor(String color) {
        adMainBackgroundColor = color;
    }

    /**
     * 设置一次最多显示几条广告,不设置则默认为6(单条banner默认为1)
     */
    public void setAdNumer(int number) {
        // A zero or negative count is ignored and the previous value is kept.
        if (number > 0) {
            adNumber = number;
        }
    }

    public void setAdRatingVisibility(boolean visible) {
        isAdRatingVisiable = visible;
    }

    /**
     * 设置是否在广告一行显示评论数量
     */
    public void setAdReviewNumberVisibility(boolean visible) {
        isAdReviewNumberVisiable = visible;
    }

    public void setAdSizeVisibility(boolean visible) {
        isAdSizeVisiable = visible;
    }

    public void setAdTitleColor(String color) {
        adTitleColor = color;
    }

    public void setAdTitleVisibility(boolean visible) {
        isAdTitleVisiable = visible;
    }

    public void setAdViewStateListener(AdViewStateListener listener) {
        stateListener = listener;
    }

    /**
     * 透明广告透明度
     */
    public void setTransparentBannerAlpha(int alpha) {
        // The value is not range-checked; it is passed through unchanged as the tra parameter.
        transparentBannerAlpha = alpha;
    }

    public void showLoading() {
        if (isLoadingIdicatorVisiable) {
            Context context = getContext();
            if (context instanceof Activity) {
                loadingView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * An inner class, so it reads hasAd, adType and stateListener of the enclosing view directly.
     */
    public class AdViewWebViewClient extends AdWebViewClient {
        AdViewWebViewClient(AvazuAdView adView) {
            super(adView, AvazuAdView.this.context);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            L.d(hasAd);
            // Success is reported only if no onNoAd has arrived since construction or the last
            // onHasAd.
            if (hasAd && stateListener != null) {
                stateListener.onLoadAdFinish(AvazuAdView.this);
            }
            // The zoom is applied after loading because the script needs the page body. It covers
            // the same three types that received a scaled size.
            if (adType.equals(SINGLE_BANNER) || adType.equals(SINGLE_LINE_RECTANGLE) || adType.equals(SINGLE_TRANSPARENT_BANNER)) {
                applyZoom();
            }
        }
    }
}
