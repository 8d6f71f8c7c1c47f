/*
 * Holds the app's single registry of lifecycle components, keyed by integer id in a TreeMap and
 * also kept in a list in registration order. getInstance builds and registers the fourteen
 * components on its first call, and the typed getters look them up by id. start walks the list
 * forward, starting each component whose isRequired is true, and saves the reversed list so that
 * stop tears the components down last-first. The onStart, onStop, onPause and onResume walks go
 * forward. A failing component is reported and the walk moves on. stop also empties the registry
 * and clears the flag, so the next getInstance registers new component objects on the same
 * SystemManager.
 */
package com.cyvotia.app150662;

import android.content.Context;

import com.cyvotia.app150662.error.ErrorReporter;
import com.cyvotia.app150662.lifecycle.ActivityRouterComponent;
import com.cyvotia.app150662.lifecycle.AdsComponent;
import com.cyvotia.app150662.lifecycle.AnalyticsComponent;
import com.cyvotia.app150662.lifecycle.ConfigComponent;
import com.cyvotia.app150662.lifecycle.ConnectivityComponent;
import com.cyvotia.app150662.lifecycle.DatabaseComponent;
import com.cyvotia.app150662.lifecycle.DeviceVersionComponent;
import com.cyvotia.app150662.lifecycle.DisplayComponent;
import com.cyvotia.app150662.lifecycle.FeedComponent;
import com.cyvotia.app150662.lifecycle.ImageCacheComponent;
import com.cyvotia.app150662.lifecycle.Lifecycle;
import com.cyvotia.app150662.lifecycle.LoggingComponent;
import com.cyvotia.app150662.lifecycle.MessageRouter;
import com.cyvotia.app150662.lifecycle.NavigationComponent;
import com.cyvotia.app150662.lifecycle.SessionComponent;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Entry point to application functionality.
 *
 * Calling stop on the SystemManager will cause it to "start over" - that is
 * it will lose all cached references and state, and when asked for again, create
 * new instances.
 */
public final class SystemManager implements Lifecycle {

    /**
     * Created eagerly when the class loads; the same object survives stop, and only its contents
     * are rebuilt.
     */
    private static SystemManager instance = new SystemManager();
    /**
     * Id-to-component lookup behind getService and the typed getters; a second put with the same
     * id replaces the earlier component.
     */
    private Map<Integer,Lifecycle> services = new TreeMap<Integer,Lifecycle>();
    /**
     * Components in registration order; this list, not the map, drives start and the onStart,
     * onStop, onPause and onResume walks.
     */
    private List<Lifecycle> registered = Collections.synchronizedList(new LinkedList<Lifecycle>());
    /**
     * Reverse of registered, captured by start and walked by stop. It stays empty until start has
     * run, so a stop before any start stops nothing, and stop does not clear it.
     */
    private List<Lifecycle> destroyOrder = Collections.synchronizedList(new LinkedList<Lifecycle>());
    /**
     * Set after the fourteen registrations in getInstance and cleared by stop; while it is false,
     * the next getInstance registers a fresh set.
     */
    private boolean initialized = false;
    /**
     * Component ids, spaced by ten, used as keys into services; loggingId alone is public, and
     * none of the ids is final.
     */
    public static int loggingId=10;
    private static int displayId=20, configId=30, deviceVersionId=40, imageCacheId=50,
        messageRouterId=60, activityRouterId=70, adsId=80, analyticsId=90, navigationId=100, sessionId=110, connectivityId=120,
        databaseId=130, feedId=140;
    
    /**
     * Private, so getInstance is the only way to reach the registry.
     */
    private SystemManager() {
        // private constructor
    }

    /**
     * Return the global SystemManager instance. Registers
     * the services if that has not been done yet. Synchronized, as background loads ask for it
     * too: two threads registering at once would register each service twice and could lose one.
     *
     * @return SystemManager
     */
    public static synchronized SystemManager getInstance() {
        // Registration order, not id order, sets start order: DatabaseComponent (databaseId) is
        // registered fifth, right after the image cache.
        if (!instance.initialized) {
            // The order here is the start order: logging, display, config, device version, image
            // cache, then the database sixth, ahead of the message router even though its id is
            // higher.
            instance.register(loggingId, new LoggingComponent());
            instance.register(displayId, new DisplayComponent());
            instance.register(configId, new ConfigComponent());
        	instance.register(deviceVersionId, new DeviceVersionComponent());
            instance.register(imageCacheId, new ImageCacheComponent());
            instance.register(databaseId, new DatabaseComponent());
            instance.register(messageRouterId, new MessageRouter());
            instance.register(activityRouterId, new ActivityRouterComponent());
            instance.register(adsId, new AdsComponent());
            instance.register(analyticsId, new AnalyticsComponent());
            instance.register(navigationId, new NavigationComponent());
            instance.register(sessionId, new SessionComponent());
            instance.register(connectivityId, new ConnectivityComponent());
            instance.register(feedId, new FeedComponent());
            // Set only after every register call; if a component constructor throws, the flag
            // stays false and the exception reaches the caller.
            instance.initialized = true;
        }

        return instance;
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    /**
     * Each typed getter casts the map entry for its id; after stop, and until the next
     * getInstance, the map is empty and they return null.
     */
    public LoggingComponent getLogging() {
        return (LoggingComponent)getService(loggingId);
    }

    public DisplayComponent getDisplay() {
        return (DisplayComponent)getService(displayId);
    }

    public ConfigComponent getConfig() {
        return (ConfigComponent)getService(configId);
    }

    public DeviceVersionComponent getDeviceVersion() {
        return (DeviceVersionComponent)getService(deviceVersionId);
    }

    public ImageCacheComponent getImageCache() {
        return (ImageCacheComponent)getService(imageCacheId);
    }

    public MessageRouter getMessageRouter() {
        return (MessageRouter)getService(messageRouterId);
    }

    public ActivityRouterComponent getActivityRouter() {
        return (ActivityRouterComponent)getService(activityRouterId);
    }

    public AdsComponent getAds() {
        return (AdsComponent)getService(adsId);
    }

    public AnalyticsComponent getAnalytics() {
        return (AnalyticsComponent)getService(analyticsId);
    }

    public NavigationComponent getNavigation() {
        return (NavigationComponent)getService(navigationId);
    }
    
    public ConnectivityComponent getConnectivity() {
    	return (ConnectivityComponent)getService(connectivityId);
    }
    
    public DatabaseComponent getDatabase() {
    	return (DatabaseComponent)getService(databaseId);
    }
    
    public FeedComponent getFeed() {
    	return (FeedComponent)getService(feedId);
    }

    /**
     * Adds to both the map and the ordered list; a repeated id replaces the map entry but leaves
     * both objects in the list.
     */
    private void register(int id, Lifecycle lifecycle) {
        services.put(id, lifecycle);
        registered.add(lifecycle);
    }

    /**
     * Returns null for an id with no registered component.
     */
    public Lifecycle getService(int id) {
        return services.get(id);
    }

    @Override
    public synchronized void start(Context context) {
        // Rebuilt on every start so destroyOrder matches the list as it stands now; the
        // registration order logging, display, …, feed gives a stop order of feed first and
        // logging last.
        destroyOrder.clear();
        destroyOrder.addAll(registered);
        Collections.reverse(destroyOrder);

        // Components whose isRequired is false are skipped here and in every other walk; one
        // component's exception is reported and the rest still start.
        for (Lifecycle lifecycle : registered) {
            try {
                if (lifecycle.isRequired()) {
                    LoggingComponent.getLogger().info("Creating " + lifecycle.getClass().getSimpleName());
                    lifecycle.start(context);
                }
            }
            catch (Exception e) {
                ErrorReporter.report(e);
            }
        }

        LoggingComponent.getLogger().info("System Manager Created");
    }

    @Override
    public synchronized void stop(Context context) {
        // Walks the reversed list saved by the last start, so feed stops first and logging last.
        for (Lifecycle lifecycle : destroyOrder) {
            try {
                if (lifecycle.isRequired()) {
                    LoggingComponent.getLogger().info("Destroying " + lifecycle.getClass().getSimpleName());
                    lifecycle.stop(context);
                }
            }
            catch (Exception e) {
                ErrorReporter.report(e);
            }
        }

        // Dropping both collections and the flag makes the next getInstance construct and register
        // new component objects; the old ones are not reused.
        this.services.clear();
        this.registered.clear();
        this.initialized = false;

        LoggingComponent.getLogger().info("System Manager Destroyed");
    }

    @Override
    public synchronized void onStart(Context context) {
        // Walks in registration order, the same as start.
        for (Lifecycle lifecycle : registered) {
            try {
                if (lifecycle.isRequired()) {
                    lifecycle.onStart(context);
                }
            }
            catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    @Override
    public synchronized void onStop(Context context) {
        // Goes forward through registered, unlike stop, which uses the reversed list.
        for (Lifecycle lifecycle : registered) {
            try {
                if (lifecycle.isRequired()) {
                    lifecycle.onStop(context);
                }
            }
            catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    @Override
    public synchronized void onPause(Context context) {
        for (Lifecycle lifecycle : registered) {
            try {
                if (lifecycle.isRequired()) {
                    lifecycle.onPause(context);
                }
            }
            catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    @Override
    public synchronized void onResume(Context context) {
        for (Lifecycle lifecycle : registered) {
            try {
                if (lifecycle.isRequired()) {
                    lifecycle.onResume(context);
                }
            }
            catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }
}
