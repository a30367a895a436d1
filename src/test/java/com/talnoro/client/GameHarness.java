package com.talnoro.client;

import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidAudio;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.google.android.gms.games.GamesClient;
import com.talnoro.client.BaseGameUtils.GameHelper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Starts the game from its launcher under Robolectric and drives its frames by hand, with a
 * test-side stand-in for the GPU: a GL10/GL11 whose every call answers a default. Touches and keys
 * go through libGDX's Android input, in stage coordinates (the surface is the stage's 1600 x 1000).
 */
public final class GameHarness {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final Asc game;
    /** The screens that the frames passed through, in order. */
    public final List<String> screens = new ArrayList<String>();
    private final AndroidGraphics graphics;
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class<?>[] {GL10.class, GL11.class}, (proxy, method, args) -> {
                Class<?> type = method.getReturnType();
                if (type == String.class) return "";
                if (type == boolean.class) return false;
                if (type == int.class) return 0;
                if (type == float.class) return 0f;
                return null;
            });

    public GameHarness() {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        game = (Asc) activity.getApplicationListener();
        graphics = (AndroidGraphics) Gdx.graphics;
        graphics.onSurfaceCreated(gl, null);
        graphics.onSurfaceChanged(gl, (int) Asc.width, (int) Asc.height);
    }

    /** Starts the game and draws frames until the main menu shows. */
    public static GameHarness toMainMenu() {
        GameHarness harness = new GameHarness();
        harness.until(() -> harness.game.getScreen() instanceof MainMenuScreen, 20000);
        return harness;
    }

    public void frame() {
        graphics.onDrawFrame(gl);
        shadowOf(Looper.getMainLooper()).idle();
        String screen = game.getScreen() == null ? "none" : game.getScreen().getClass().getSimpleName();
        if (screens.isEmpty() || !screens.get(screens.size() - 1).equals(screen)) {
            screens.add(screen);
        }
    }

    /** Draws frames, about 60 a second, for the given time. */
    public void frames(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            frame();
            sleep(16);
        }
    }

    /** Draws frames until the condition holds; fails after the timeout. */
    public void until(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; screens so far: " + screens);
            }
            frame();
            sleep(5);
        }
    }

    /** Runs an activity lifecycle step (pause, destroy) while frames are drawn on another thread. */
    public void withFramesBeside(Runnable step) {
        Thread drawer = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                graphics.onDrawFrame(gl);
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        drawer.start();
        try {
            step.run();
        } finally {
            drawer.interrupt();
            try {
                drawer.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void touchDown(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
    }

    public void touchMove(float x, float y) {
        touch(MotionEvent.ACTION_MOVE, x, y);
    }

    public void touchUp(float x, float y) {
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /**
     * A tap on the stage point (x, y): a frame first (a stage reads touches through the camera
     * that its first draw sets up), then a frame after the press and one after the release.
     */
    public void tap(float x, float y) {
        frame();
        touchDown(x, y);
        frame();
        touchUp(x, y);
        frame();
    }

    /** A tap on the middle of the actor. */
    public void tap(Actor actor) {
        tap(actor.getX() + actor.getWidth() / 2, actor.getY() + actor.getHeight() / 2);
    }

    private void touch(int action, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, Asc.height - y, 0);
        ((AndroidInput) Gdx.input).onTouch(view(), event);
        event.recycle();
    }

    public void keyDown(int keyCode) {
        ((AndroidInput) Gdx.input).onKey(view(), keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    public void keyUp(int keyCode) {
        ((AndroidInput) Gdx.input).onKey(view(), keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    private View view() {
        return graphics.getView();
    }

    /** The actors of that type on the current screen's stage, in stage order. */
    public <T> List<T> actors(Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Actor actor : game.getScreen().stage.getActors()) {
            if (type.isInstance(actor)) found.add(type.cast(actor));
        }
        return found;
    }

    /** The first actor of that type on the current screen's stage, or null. */
    public <T> T actor(Class<T> type) {
        List<T> found = actors(type);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The texture that an Image shows, or null for any other actor. */
    private static Texture texture(Actor actor) {
        if (actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable) {
            return ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion().getTexture();
        }
        return null;
    }

    /** The actor on the current screen's stage that shows the given asset's texture. */
    public Image image(Asset asset) {
        Texture texture = game.getAsset(asset);
        for (Image image : actors(Image.class)) {
            if (texture(image) == texture) return image;
        }
        return null;
    }

    /** The actor's class, the asset it shows if any, its place and its alpha. */
    public static String describe(Asc game, Actor actor) {
        Class<?> type = actor.getClass().isAnonymousClass() ? actor.getClass().getSuperclass() : actor.getClass();
        String name = type.getSimpleName();
        if (texture(actor) != null) {
            name += " " + game.assets.getAssetFileName(texture(actor));
        }
        return name + " at " + actor.getX() + "," + actor.getY() + " alpha " + actor.getColor().a;
    }

    /** The stand-in games client behind the launcher's services. */
    public GamesClient gamesClient() {
        return GameHarness.<GameHelper>field(AndroidServices.class, game.services, "gameHelper").getGamesClient();
    }

    /**
     * How many sounds have been played so far. (Robolectric gives every sound that libGDX loads
     * from an asset the same id, so plays are counted over all sounds.)
     */
    public int soundsPlayed() {
        AndroidAudio audio = field(AndroidApplication.class, activity, "audio");
        SoundPool pool = field(AndroidAudio.class, audio, "soundPool");
        return GameHarness.<List<?>>field(ShadowSoundPool.class, shadowOf(pool), "playedSounds").size();
    }

    /** A private field's value. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Class<?> owner, Object object, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
