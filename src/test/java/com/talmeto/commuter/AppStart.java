/*
 * Walks the app from its launcher entry through the chain of screens it starts and prints what
 * each one shows. It resolves the MAIN/LAUNCHER activity of its own package and builds it. It
 * waits up to ten simulated seconds for that screen to start another activity, prints its views
 * and menu, then follows the started intent, for at most ten screens. print(Activity) writes the
 * title and visible menu items, and print(View, String) walks the view tree.
 */
package com.talmeto.commuter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start, as a launcher does it (README: "Start the app"). Sends the manifest's MAIN/LAUNCHER
 * intent, follows each activity that a screen starts, and prints what each screen shows: its title,
 * texts, menu and list rows (the drawer's among them). Run alone: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        try {   // the web stand-in (stubs/web), for screens that fetch on start
            // Calls the static start() of web.WebStandIn by reflection, so this class compiles and
            // runs whether or not that class can be loaded.
            Class.forName("web.WebStandIn").getMethod("start").invoke(null);
        } catch (ClassNotFoundException e) {
            // not in the build yet
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        // Takes the first match; with no launcher activity, get(0) throws an
        // IndexOutOfBoundsException.
        intent.setClassName(app, found.get(0).activityInfo.name);
        for (int screens = 0; intent != null && screens < 10; screens++) {
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            Activity activity = controller.setup().get();
            Intent next = null;
            // Advances the looper one second at a time, up to ten, until another activity is
            // started or this one finishes.
            for (int seconds = 0; seconds < 10 && next == null && !activity.isFinishing(); seconds++) {
                ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
                next = shadowOf(app).getNextStartedActivity();
            }
            // If the activity was already finishing after setup, the loop never ran, so an
            // activity started during setup is taken here.
            if (next == null) next = shadowOf(app).getNextStartedActivity();
            print(activity);
            // Only intents with an explicit component are followed; others are printed and end the
            // walk.
            intent = next != null && next.getComponent() != null ? next : null;
            if (next != null && intent == null) System.out.println("  starts " + next);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName() + ": \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView(), "  ");
        Menu menu = shadowOf(activity).getOptionsMenu();
        if (menu != null) {
            StringBuilder items = new StringBuilder();
            for (int i = 0; i < menu.size(); i++) if (menu.getItem(i).isVisible()) items.append(" [").append(menu.getItem(i).getTitle()).append(']');
            System.out.println("  menu:" + items);
        }
    }

    private static void print(View view, String indent) {
        // Gone views and their children are skipped; invisible ones are still printed, marked
        // hidden, with their children.
        if (view.getVisibility() == View.GONE) return;
        if (view.getVisibility() == View.INVISIBLE) indent += "(hidden) ";   // a closed drawer, say
        if (view instanceof Toolbar && ((Toolbar) view).getTitle() != null) {
            System.out.println(indent + "toolbar: " + ((Toolbar) view).getTitle());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        // List views are printed from their adapter, each row built by getView and numbered,
        // instead of through their child views, so rows not laid out still appear.
        if (view instanceof AbsListView && ((AbsListView) view).getAdapter() != null) {
            Adapter adapter = ((AbsListView) view).getAdapter();
            System.out.println(indent + "list of " + adapter.getCount() + " rows:");
            for (int i = 0; i < adapter.getCount(); i++) print(adapter.getView(i, null, (ViewGroup) view), indent + "  " + i + ". ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
