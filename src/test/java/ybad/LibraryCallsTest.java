/*
 * Exercises the ybad helpers one at a time, each with input chosen for it. It covers Base64
 * encoding with spacing and decoding, AsyncRunner's background execution, and UiUtils' view, list,
 * clamp and activity lookup helpers. It also covers BaseTask2 handing a JSON result only to the
 * task items it names, and RomUtil choosing a ROM type from system properties before the maker.
 * Robolectric shadows supply the activities, main looper, build maker and system properties.
 */
package ybad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The ybad calls a game makes, each on input made for it. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

    @Test
    public void base64EncodesWithPaddingAndSpacesAndDecodesBack() {
        // The three cases cover each padding count: "Man" fills a 3-byte group with no '=', "Ma"
        // is one byte short and gets one '=', and "M" gets two.
        for (String[] c : new String[][]{{"Man", "TWFu"}, {"Ma", "TWE="}, {"M", "TQ=="}}) {
            assertEquals(c[1], Base64.encode(c[0].getBytes(StandardCharsets.US_ASCII)));
            assertEquals(c[0], new String(Base64.decode(c[1]), StandardCharsets.US_ASCII));
        }
        byte[] data = new byte[100];
        // The seeded Random gives the same 100 bytes on every run.
        new Random(7).nextBytes(data);
        String text = Base64.encode(data);
        // 15 groups of 4 characters make 60 characters, so index 60 is the first space; the 100
        // bytes make 34 groups in all.
        assertEquals(' ', text.charAt(60)); // a space after each 15 groups
        // Without the spaces the text must equal the JDK encoder's output, and decode must accept
        // the spaced form as it is.
        assertEquals(java.util.Base64.getEncoder().encodeToString(data), text.replace(" ", ""));
        assertArrayEquals(data, Base64.decode(text));
    }

    @Test
    public void asyncRunnerRunsWorkOnAPoolThread() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        AtomicReference<Thread> worker = new AtomicReference<>();
        AsyncRunner.execute(() -> { worker.set(Thread.currentThread()); ran.countDown(); });
        // Waits at most 5 s; a timeout fails the test rather than hanging it.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // The work ran on a thread other than the test thread.
        assertNotSame(Thread.currentThread(), worker.get());
    }

    @Test
    public void uiUtilsDetachChecksClampAndFindActivity() {
        Activity inner = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(inner);
        View child = new View(inner);
        parent.addView(child);
        // Returns the same view after removing it from its parent; null in gives null out.
        assertSame(child, UiUtils.detachFromParent(child));
        assertNull(child.getParent());
        assertNull(UiUtils.detachFromParent(null));
        // Null and a fully transparent colour count as empty drawables; an opaque red one does
        // not.
        assertTrue(UiUtils.isEmptyDrawable(null) && UiUtils.isEmptyDrawable(new ColorDrawable(Color.TRANSPARENT)));
        assertFalse(UiUtils.isEmptyDrawable(new ColorDrawable(Color.RED)));
        assertTrue(UiUtils.isEmptyList(null) && UiUtils.isEmptyList(Collections.emptyList()));
        assertFalse(UiUtils.isEmptyList(Collections.singletonList(1)));
        // clamp raises -3 to 0, keeps 5, and lowers 12 to 9.
        assertEquals(Arrays.asList(0, 5, 9), Arrays.asList(UiUtils.clamp(-3, 0, 9), UiUtils.clamp(5, 0, 9), UiUtils.clamp(12, 0, 9)));

        Robolectric.setupContentProvider(razerdp.basepopup.BasePopupInitializer.class); // a device starts the manifest's provider with the app
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        // Four wrapper layers around inner, so reaching the activity takes four unwraps.
        Context deep = new ContextWrapper(new ContextWrapper(new ContextWrapper(new ContextWrapper(inner))));
        assertSame(inner, UiUtils.findActivity(inner, 0));
        // A limit of 5 covers the four layers, so inner itself is found.
        assertSame(inner, UiUtils.findActivity(deep, 5));
        assertSame(top, UiUtils.findActivity(deep, 1)); // too deep: the top activity
        // The application context leads to no activity, so the lookup falls back to top.
        assertSame(top, UiUtils.findActivity(inner.getApplicationContext(), 5));
    }

    @Test
    public void baseTask2HandsItsJsonToTheItemsNamedInItsCallNames() throws Exception {
        // A thread-safe list, because the callbacks are collected while the test thread polls.
        List<String> got = new CopyOnWriteArrayList<>();
        for (String name : new String[]{"a", "b", "c"}) {
            // Registers items a, b and c with the shared TaskManager; each callback records its
            // name with the result and ms value it receives.
            TaskManager.getInstance().addTaskItem(new TaskItem(name, (result, ms) -> got.add(name + " " + result + " " + ms)));
        }
        // Only a and c are named, so b must receive nothing; 42 is the value passed on as ms.
        new BaseTask2(new TaskConfig(), new HashSet<>(Arrays.asList("a", "c")), new JSONObject("{\"k\":1}"), 42L).execute();
        // At most 100 rounds of a 50 ms sleep and a main-looper drain, about 5 s, until both
        // entries arrive.
        for (int i = 0; i < 100 && got.size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // a then c, each with the same JSON and 42, and no entry for b.
        assertEquals(Arrays.asList("a {\"k\":1} 42", "c {\"k\":1} 42"), got);
    }

    @Test
    public void romTypeTakesTheVendorPropertyFirstThenTheMaker() {
        // With a maker that would give MIUI, the display id without Flyme and a set EMUI property
        // make EMUI win.
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowSystemProperties.override("ro.build.display.id", "V14 build"); // Flyme only when it says so
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_14.0");
        assertEquals("EMUI", RomUtil.getRomType());
        // With the EMUI property empty, the maker decides.
        ShadowSystemProperties.override("ro.build.version.emui", "");
        assertEquals("MIUI", RomUtil.getRomType());
        // A Flyme display id is chosen even though the maker is unchanged.
        ShadowSystemProperties.override("ro.build.display.id", "Flyme 10.5");
        assertEquals("Flyme", RomUtil.getRomType());
        ShadowSystemProperties.override("ro.build.display.id", "");
        // Empty properties and an unknown maker give UNKNOWN.
        ShadowBuild.setManufacturer("Acme");
        assertEquals("UNKNOWN", RomUtil.getRomType());
    }
}
