/*
 * Checks that the shared NotificationCenter passes a value sent for key 1 to both key-1
 * subscribers and nothing to the key-2 one.
 */
package com.android.apps;

import static org.junit.Assert.assertEquals;

import com.android.apps.utils.notification.NotificationCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {
    @Test
    public void aValueReachesOnlyTheSubscribersOfItsKey() {
        NotificationCenter center = NotificationCenter.Companion.getDefault();
        List<Object> first = new ArrayList<>(), second = new ArrayList<>(), other = new ArrayList<>();
        // Each callback returns Unit.INSTANCE because Java must supply the Kotlin function's Unit
        // result.
        center.add(1, value -> { first.add(value); return Unit.INSTANCE; });
        center.add(1, value -> { second.add(value); return Unit.INSTANCE; });
        center.add(2, value -> { other.add(value); return Unit.INSTANCE; });
        center.notify(1, "news");
        assertEquals(List.of("news"), first);
        assertEquals(List.of("news"), second);
        assertEquals(List.of(), other);
    }
}
