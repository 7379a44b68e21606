/*
 * Builds Threads in memory and checks the title MmsSmsUltils derives from them: for each
 * recipient, the name if non-empty, else the address, else "Anonymous", joined by ", ".
 */
package com.zalrarex.pctheme.messengertheme.themeios12.ultils;

import static org.junit.Assert.assertEquals;

import com.zalrarex.pctheme.messengertheme.themeios12.model.Thread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MmsSmsUltils.getThreadTitle: a contact's name, else the address, else "Anonymous"; several joined by ", ". */
@RunWith(RobolectricTestRunner.class)
public class ThreadTitleTest {

    /**
     * recipient_ids is sized to the addresses, so each address counts as one recipient, and the
     * names array is passed as given, including null.
     */
    private static String title(String[] names, String... addresses) {
        Thread thread = new Thread();
        thread.recipient_ids = new long[addresses.length];
        thread.name = names;
        thread.address = addresses;
        return MmsSmsUltils.getIntance().getThreadTitle(thread);
    }

    @Test
    public void nameElseAddressElseAnonymousForEachRecipient() {
        assertEquals("Anna Berg", title(new String[]{"Anna Berg"}, "+15550100001"));
        assertEquals("+15550100009", title(new String[]{""}, "+15550100009"));
        // A null names array falls back to the address, as an empty name does.
        assertEquals("+15550100009", title(null, "+15550100009"));
        // An empty name and an empty address give "Anonymous".
        assertEquals("Anonymous", title(new String[]{""}, ""));
        assertEquals("Anna Berg, +15550100009, Anonymous",
                title(new String[]{"Anna Berg", "", ""}, "+15550100001", "+15550100009", ""));
    }
}
