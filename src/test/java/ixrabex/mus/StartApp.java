/*
 * Boots the app under Robolectric the way the launcher would: it resolves the launcher activity
 * through the package manager instead of naming it, runs it through setup and drains the main
 * looper. It then prints the application class, the activity class, the visible text on screen,
 * and the title of any dialog still open.
 */
package ixrabex.mus;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as Android does, the application and then the launcher activity, and prints
 * what the menu shows: {@code mvn -q test -Dtest=StartApp}. (Not one of the tests: its name
 * leaves it out of a plain {@code mvn test}.)
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launcher);
        // The component name is only known at run time, so the class is loaded by name, and
        // asSubclass throws ClassCastException if the launcher target is not an Activity.
        Class<? extends Activity> menu = Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(menu, launcher).setup().get();
        // Runs the tasks posted during startup, so that views or dialogs they create are on screen
        // before anything is printed.
        shadowOf(getMainLooper()).idle();

        System.out.println("application: " + app.getClass().getName());
        System.out.println("launcher:    " + menu.getName());
        print(activity.getWindow().getDecorView(), "  ");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + shadowOf(dialog).getTitle());
        }
    }

    private static void print(View view, String indent) {
        // A hidden view cuts off its whole subtree, because isShown is also false for every child
        // of a hidden parent.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + (view instanceof Button ? "[" + ((TextView) view).getText() + "]"
                    : ((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The indent passed down never grows, so the output is a flat list in depth-first
                // order rather than an indented tree.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
