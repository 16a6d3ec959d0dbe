/*
 * Delivers push intents straight to the push manager and inspects the notifications posted. Title
 * and text come from the intent's extras; the content intent views the link in the JSON's data
 * field, or opens the menu when there is no JSON.
 */
package com.torsalio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.groboot.pushapps.PushManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class PushTest extends AppTest {

    /**
     * Builds a push with a fixed title and message and an optional json extra, delivers it, and
     * returns every notification posted so far in the test, not only the new one.
     */
    static List<Notification> deliver(String json) {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent();
        push.putExtra(PushManager.NOTIFICATION_TITLE_KEY, "New pictures");
        push.putExtra(PushManager.NOTIFICATION_MESSAGE_KEY, "Come and find them");
        if (json != null) push.putExtra("json", json);
        PushManager.getInstance(app).deliverMessage(push);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static Intent opens(Notification n) {
        // Reads the intent the notification's pending intent would send.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void aMessageWithDataPostsANotificationOpeningIt() {
        List<Notification> posted = deliver("{\"data\": \"http://example.com/new\"}");
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("New pictures", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come and find them", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Intent.ACTION_VIEW, opens(n).getAction());
        assertEquals("http://example.com/new", opens(n).getDataString());
    }

    @Test
    public void aPlainMessageOpensTheApp() {
        List<Notification> posted = deliver(null);
        assertEquals(1, posted.size());
        assertEquals("New pictures", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MenuActivity.class.getName(), opens(posted.get(0)).getComponent().getClassName());
    }

    @Test
    public void malformedOrEmptyMessagesPostNothing() {
        // As the list is cumulative, each zero count also shows that the earlier deliveries posted
        // nothing: the intent without extras, unparsable JSON, and JSON without a data field.
        PushManager.getInstance(RuntimeEnvironment.getApplication()).deliverMessage(new Intent());
        assertEquals(0, deliver("{data: ").size());
        assertEquals(0, deliver("{\"url\": \"http://example.com\"}").size());
    }
}
