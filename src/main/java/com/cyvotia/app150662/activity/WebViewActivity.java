/*
 * Shows one feed entry, chosen by the "url" (feed) and "entry_url" intent extras, either by
 * handing off to another activity or by rendering an HTML page in a WebView. onCreate looks the
 * entry up through SystemManager: a YouTube watch link opens a view intent, and a geo point with
 * no content opens MapViewActivity, both under request code 9000 so onActivityResult closes this
 * screen when they return. Otherwise it assembles styles, header, media buttons and linkified
 * content, adds an optional ad banner, and may start the audio bar. handleMessage feeds audio
 * progress messages into the bar's seek bar.
 */
package com.cyvotia.app150662.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.cyvotia.app150662.R;
import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.config.ModuleEntry;
import com.cyvotia.app150662.feed.FeedConstants;
import com.cyvotia.app150662.feed.components.Entity;
import com.cyvotia.app150662.feed.components.Feed;
import com.cyvotia.app150662.lifecycle.LoggingComponent;
import com.cyvotia.app150662.media.audio.AudioPlayer;
import com.cyvotia.app150662.error.ErrorReporter;
import com.cyvotia.app150662.util.DateFormats;
import com.cyvotia.app150662.util.DensityUtils;
import com.cyvotia.app150662.util.ErrorDialogs;
import com.cyvotia.app150662.util.IoUtils;
import com.cyvotia.app150662.util.StringUtils;
import com.cyvotia.app150662.web.IntentLauncher;
import com.cyvotia.app150662.web.UrlRoutingClient;

import java.io.IOException;
import java.io.InputStream;

public class WebViewActivity extends BaseActivity
{
    /**
     * Created only by startAudio, so it stays null for entries without playable audio.
     */
    AudioPlayer audioPlayer;

    /**
     * The entry being shown; it stays null if the lookup in onCreate failed, which
     * onCreateOptionsMenu checks.
     */
    Entity entry;

    private final FeedConstants feedStore;

    private WebView webView;

    private String feedUrl;
    
    private String entryUrl;
    
    private View adView;

    private IntentLauncher linkUtils;
    
    /**
     * Guards showAudioBar and hideAudioBar so the slide animations and progress tracking toggle
     * once per show or hide.
     */
    boolean audioBarVisible;

    boolean seeking;
    
    /**
     * Set by startAudio; it stays null until then, which handleMessage checks before updating it.
     */
    SeekBar audioSeekBar;
    
    public WebViewActivity()
    {
        this.feedStore = new FeedConstants();
        audioBarVisible = false;
        seeking = false;
        audioSeekBar = null;
    }

    // Slides the audio bar into view and starts tracking playback progress.
    static void showAudioBar(final WebViewActivity activity)
    {
        // Relies on startAudio having created audioPlayer, since startProgressTracking is called
        // on it.
        final View audioView = activity.findViewById(R.id.audio_player);

        if (!activity.audioBarVisible)
        {
            audioView.getParent().bringChildToFront(audioView);
            audioView.setVisibility(View.VISIBLE);

            final Animation slideDownAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
            slideDownAnim.setFillAfter(true);
            audioView.startAnimation(slideDownAnim);

            activity.audioBarVisible = true;
            activity.audioPlayer.startProgressTracking();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Any exception in the whole setup is reported and the user is sent back to MainActivity.
        try
        {
            setContentView(R.layout.feed_web_view);

            webView = (WebView) findViewById(R.id.feed_entry_webview);
            
            linkUtils = new IntentLauncher();

            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setPluginsEnabled(true);
            settings.setGeolocationEnabled(true);

            feedUrl = getIntent().getExtras().getString("url");
            
            entryUrl = getIntent().getExtras().getString("entry_url");

            LoggingComponent.getLogger().debug("Loading entry for URL " + entryUrl);

            Feed feed = SystemManager.getInstance().getFeed().getFeed().getFeed(feedUrl);

            if (feed != null)
            {
                // The entity is fetched by the feed's own URL and the entry URL from the intent.
                entry = SystemManager.getInstance().getFeed().getFeed().getEntity(feed.getUrl(), entryUrl);

                if (entry != null)
                {
                	Entity currentItem = entry;
                	
                    boolean didNavigate = false;

                    if (!StringUtils.isNullOrNullString(currentItem.getLink()))
                    {
                        final String link = currentItem.getLink();

                        if (link.toLowerCase().contains("http://www.youtube.com/watch"))
                        {
                            Intent intent = IntentLauncher.buildViewIntent(this, link);

                            if (intent != null)
                            {
                                startActivityForResult(intent, 9000);
                            }

                            // Set even when no intent could be built, so in that case the entry
                            // page is not rendered either.
                            didNavigate = true;
                        }
                    }

                    if (!didNavigate)
                    {
                        // The map opens only for entries that have a latitude but no content, as
                        // judged by StringUtils.isNullOrNullString; entries with both get the web
                        // page, which carries a map button.
                        if (!StringUtils.isNullOrNullString(currentItem.getGeoPointLat())
                                && StringUtils.isNullOrNullString(currentItem.getContent()))
                        {
                            Intent intent = new Intent(this, MapViewActivity.class);
                            intent.putExtra("lat", currentItem.getGeoPointLat());
                            intent.putExtra("long", currentItem.getGeoPointLong());
                            intent.putExtra("caption", currentItem.getTitle());

                            // Request code 9000 makes onActivityResult finish this activity when
                            // the map returns, since no page was loaded here.
                            startActivityForResult(intent, 9000);

                            didNavigate = true;
                        }
                    }

                    if (!didNavigate)
                    {
                        if (!StringUtils.isNullOrNullString(entry.getPlayableAudioUrl()))
                        {
                            // Audio starts before the page is built; the boolean result of
                            // startAudio is not checked.
                            startAudio(entryUrl);
                        }

                        final StringBuilder content = new StringBuilder();
                        // One shared header color from the configured header style is applied to
                        // the title, author and date, at 16, 12 and 10 pt.
                        content.append("<style>");
                        content.append("#cyvotia-header-title {font-size:16pt;color:");
                        content.append(SystemManager.getInstance().getConfig().getConfig().getHeaderStyle().getColorString());
                        content.append("}");
                        content.append("#cyvotia-header-author {font-size:12pt;color:");
                        content.append(SystemManager.getInstance().getConfig().getConfig().getHeaderStyle().getColorString());
                        content.append("}");
                        content.append("#cyvotia-header-date {font-size:10pt;color:");
                        content.append(SystemManager.getInstance().getConfig().getConfig().getHeaderStyle().getColorString());
                        content.append("}");
                        content.append("</style>");

                        if (!StringUtils.isNullOrNullString(currentItem.getTitle()))
                        {
                            content.append("<p id='cyvotia-header-title'>");
                            // Title and author are HTML-escaped so markup characters in them show
                            // as text.
                            content.append(TextUtils.htmlEncode(currentItem.getTitle()));
                            content.append("</p>");
                        }
                        if (!StringUtils.isNullOrNullString(currentItem.getAuthorName()))
                        {
                            content.append("<p id='cyvotia-header-author'>");
                            content.append(TextUtils.htmlEncode(currentItem.getAuthorName()));
                            content.append("</p>");
                        }
                        if (currentItem.getPubdate() != null)
                        {
                            content.append("<p id='cyvotia-header-date'>");
                            content.append(DateFormats.dateTimeFormat.format(currentItem.getPubdate()));
                            content.append("</p>");
                        }

                        if (!StringUtils.isNullOrNullString(currentItem.getPlayableAudioUrl()))
                        {
                            // The custom playaudio, playvideo and showmap links are intercepted by
                            // the UrlRoutingClient installed below, which holds the audio, video,
                            // map and plain link handlers.
                            content.append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'><span>");
                            content.append(getString(R.string.button_audio));
                            content.append("</span></a>");
                        }
                        if (!StringUtils.isNullOrNullString(currentItem.getPlayableVideoUrl()))
                        {
                            content.append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'><span>");
                            content.append(getString(R.string.button_video));
                            content.append("</span></a>");
                        }
                        if (!StringUtils.isNullOrNullString(currentItem.getGeoPointLat()))
                        {
                            content.append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'><span>");
                            content.append(getString(R.string.button_map));
                            content.append("</span></a>");
                        }

                        // Null content becomes an empty string; newlines become spaces before
                        // parsing.
                        final String source = currentItem.getContent() == null ? "" : currentItem.getContent().replaceAll("\n", " ");

                        // The content is reduced to plain text, dropping its markup, so Linkify
                        // can scan it for web addresses and email addresses.
                        SpannableString linkableContent = new SpannableString(Html.fromHtml(source).toString());

                        if (Linkify.addLinks(linkableContent, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES))
                        {
                            // When Linkify found anything, the page gets HTML rebuilt from the
                            // linkified plain text, so a bare web address in the text becomes an
                            // anchor.
                            content.append(Html.toHtml(linkableContent));
                        }
                        else
                        {
                            // With no links found, the source is round-tripped through fromHtml
                            // and toHtml instead, keeping the formatting those methods support.
                            content.append(Html.toHtml(Html.fromHtml(source)));
                        }

                        StringBuilder mainHtml = new StringBuilder();

                        InputStream cssStream = null;
                        try
                        {
                            cssStream = getAssets().open("main.css");
                            // The stylesheet is read as UTF-8 and wrapped in a style tag ahead of
                            // everything else.
                            String css = IoUtils.readToString(cssStream, "UTF-8");
                            mainHtml.append("<style>").append(css).append("</style>");

                            // The link-handling client is only installed once the stylesheet was read.
                            webView.setWebViewClient(new UrlRoutingClient(
                                    new AudioPlayerUpdater(this), new VideoLinkListener(
                                            this,
                                            this, currentItem), new MapLinkListener(this,
                                            this, currentItem), new LinkOpener(this)));
                        }
                        catch (IOException exception)
                        {
                            // A failed read is only reported; the page still loads, without
                            // main.css and without the routing client.
                            ErrorReporter.report(exception);
                        }
                        finally
                        {
                            // Closed in finally so the stream is released whether or not the read
                            // succeeded; a close failure is reported on its own.
                            if (cssStream != null)
                            {
                                try
                                {
                                    cssStream.close();
                                }
                                catch (IOException exception1)
                                {
                                    ErrorReporter.report(exception1);
                                }
                            }
                        }

                        // Per-module extras are looked up by the feed URL; their CSS and JS
                        // snippets go after main.css and before the entry content.
                        ModuleEntry moduleEntry = (ModuleEntry) SystemManager.getInstance().getConfig().getConfig().getModules().get(feedUrl);

                        if (moduleEntry != null)
                        {
                            if (!StringUtils.isEmpty(moduleEntry.getCssSnippet()))
                            {
                                mainHtml.append(moduleEntry.getCssSnippet());
                            }
                            if (!StringUtils.isEmpty(moduleEntry.getJsSnippet()))
                            {
                                mainHtml.append(moduleEntry.getJsSnippet());
                            }
                        }

                        mainHtml.append(content);

                        final String adId = SystemManager.getInstance().getConfig().getConfig().getAdType();
                        LinearLayout adHolder = (LinearLayout) findViewById(R.id.web_ad_marker);

                        boolean adShown = false;
                        if (SystemManager.getInstance().getAds().areAdsEnabled())
                        {
                            adView = SystemManager.getInstance().getAds().createAdView(this,
                                    adId);

                            adHolder.addView(adView);

                            SystemManager.getInstance()
                                    .getAds()
                                    .requestAd(adView,
                                            adId);

                            // The ad height defaults to 53 when "ads.raw.height" is unset.
                            int adHeight = SystemManager.getInstance().getConfig().getSettings()
                                    .getInt("ads.raw.height", 53);

                            // Set the margins on the WebView so that the ad
                            // will not cover the text
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    webView.getLayoutParams());
                            // Every existing margin is also passed through dpToPx. With zero
                            // margins and the default height, only the bottom becomes dpToPx(53),
                            // which leaves room for the banner.
                            params.setMargins(DensityUtils.dpToPx(0 + params.leftMargin),
                                    DensityUtils.dpToPx(0 + params.topMargin),
                                    DensityUtils.dpToPx(0 + params.rightMargin),
                                    DensityUtils.dpToPx(adHeight + params.bottomMargin));
                            webView.setLayoutParams(params);
                            // Marks the WebView to be measured again with the new margins.
                            webView.forceLayout();

                            adShown = true;
                        }

                        if (!adShown)
                        {
                            // With ads off, the holder is hidden with GONE so it takes no space.
                            adHolder.setVisibility(View.GONE);
                        }

                        // The feed's base URL is used so relative links and images in the entry
                        // resolve against the feed.
                        webView.loadDataWithBaseURL(feed.getBaseUrl(), mainHtml.toString(),
                                "text/html", "utf-8", null);
                    }
                }
                else
                {
                    // We cant find the entry for this URL.
                    returnToMain();
                }
            }
            else
            {
                // We dont have the feed for this URL.
                returnToMain();
            }
        }
        catch (Exception exception)
        {
            ErrorReporter.report(exception);
            returnToMain();
        }
    }
    
    @Override
    public void onBackPressed()
    {
        // An empty "section" extra sends the user back to MainActivity; otherwise the normal back
        // navigation runs.
        String sectionUrl = getIntent().getExtras().getString("section");
        
        if(StringUtils.isEmpty(sectionUrl))
        {
            returnToMain();
        }
        else
        {
            super.onBackPressed();
        }
    }
    
    private final void returnToMain()
    {
        Intent intent = new Intent(this, MainActivity.class);
        // Both the intent flag and overridePendingTransition(0, 0) suppress the transition
        // animation, and finish removes this screen from the stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        overridePendingTransition(0, 0);
        startActivity(intent);
        finish();
    }
    
    final void hideAudioBar()
    {
        // Does nothing when the bar was never shown, so onDestroy can call it even while
        // audioPlayer is null.
        if(audioBarVisible)
        {
            final View audioView = findViewById(R.id.audio_player);
            final Animation slideUpAnim = AnimationUtils.loadAnimation(WebViewActivity.this,
                    R.anim.slide_up);
            
            // The listener gets the view so it can act when the slide-up ends; fill-after keeps
            // the bar at its final slid position meanwhile.
            slideUpAnim.setAnimationListener(new AudioBarHideListener(this, audioView));
            slideUpAnim.setFillAfter(true);
            audioView.startAnimation(slideUpAnim);
            audioBarVisible = false;
            audioPlayer.stopProgressTracking();
        }
    }

    private final boolean startAudio(final String url)
    {
        boolean didStart = true;

        try
        {
            // A new player is created on each call.
            audioPlayer = new AudioPlayer();

            final View audioView = findViewById(R.id.audio_player);
            final ImageView playIcon = (ImageView) audioView.findViewById(R.id.audiobar_play);
            final ImageView pauseIcon = (ImageView) audioView
                    .findViewById(R.id.audiobar_pause);
            final ImageView close = (ImageView) audioView.findViewById(R.id.audiobar_close);
            final ProgressBar spinner = (ProgressBar) audioView
                    .findViewById(R.id.audiobar_spinner);

            audioSeekBar = (SeekBar) audioView.findViewById(R.id.audiobar_progress);

            // The spinner shows and both play and pause icons stay hidden until the playback
            // callback, which is given all three views, changes them.
            spinner.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.GONE);
            pauseIcon.setVisibility(View.GONE);

            // The player gets the feed URL, entry title, the URL passed in here and the entry's
            // playable audio URL, plus a callback that holds the bar's views.
            audioPlayer.initialize(this, feedUrl, entry.getTitle(), url,
                    entry.getPlayableAudioUrl(), new AudioPlaybackCallback(this, spinner,
                            playIcon, pauseIcon));
            audioSeekBar.setOnSeekBarChangeListener(new AudioSeekBarListener(this));
            
            playIcon.setOnClickListener(new AudioPlayClickListener(this));
            pauseIcon.setOnClickListener(new AudioPauseClickListener(this));
            close.setOnClickListener(new AudioBarCloseClickListener(this));
        }
        catch (Exception exception)
        {
            // Any setup failure is reported and turns the result into false.
            ErrorReporter.report(exception);
            didStart = false;
        }

        return didStart;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.entry_context_menu, menu);

        // Items 0 and 1 of the inflated menu are disabled when there is no entry or its link fails
        // StringUtils.isNullOrNullString; this depends on the item order in entry_context_menu.
        if (entry == null || StringUtils.isNullOrNullString(entry.getLink()))
        {
            menu.getItem(0).setEnabled(false);
            menu.getItem(1).setEnabled(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        // Handle item selection
        boolean value;

        switch (item.getItemId())
        {
            case R.id.mnu_share:
                String appName = SystemManager.getInstance().getConfig().getConfig().getName();

                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TITLE, getString(R.string.share_title));
                // The share text fills the share_content string with the entry title, the entry
                // URL and the configured app name, in that order.
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content,
                        entry.getTitle(), entry.getUrl(), appName));
                intent.putExtra(Intent.EXTRA_SUBJECT, entry.getTitle());

                startActivity(Intent.createChooser(intent, "Share"));

                value = true;
                break;

            case R.id.mnu_link:
                // The result is true only when IntentLauncher opened the URL; otherwise the error
                // dialog shows that URL and the result is false.
                if (IntentLauncher.open(this, entry.getUrl()))
                {
                    value = true;
                }
                else
                {
                    ErrorDialogs.showErrorDialog(this,
                            getString(R.string.url_link_error_message) + ": " + entry.getUrl());

                    value = false;
                }
                break;

            default:
                value = false;
                break;
        }

        return value;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Both hand-offs in onCreate use 9000, so returning from the YouTube view or the map also
        // closes this activity.
        if (requestCode == 9000)
        {
            finish();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Hiding first stops progress tracking before the player is released.
        hideAudioBar();

        if (audioPlayer != null)
        {
            // The field is cleared after stopIfIdle so nothing else here uses the released player.
            audioPlayer.stopIfIdle();
            audioPlayer = null;
        }

        super.onDestroy();
    }
    
    @Override
    protected final void handleMessage(final Message msg)
    {
        switch (msg.what)
        {
        // Playback progress from the audio player is applied to the primary progress of the seek
        // bar; Bundle.getInt gives 0 if "progress" is missing.
        case 10001:
            if (audioSeekBar != null)
            {
                int progress = msg.getData().getInt("progress");
                audioSeekBar.setProgress(progress);
            }
            break;
        // Buffering progress goes to the secondary progress of the same seek bar; both cases are
        // skipped until startAudio has set audioSeekBar.
        case 10002:
            LoggingComponent.getLogger().debug(
                    "Buffer update " + msg.getData().getInt("progress"));
            if (audioSeekBar != null)
            {
                int progress = msg.getData().getInt("progress");
                audioSeekBar.setSecondaryProgress(progress);
            }
            break;
        default:
            break;
        }
    }
}
