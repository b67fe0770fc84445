/*
 * Pins two data rules under Robolectric. Listing equality and hashing depend only on name and
 * code. SearchAdapter.filter narrows the very list it was given by a case-insensitive match on
 * mandi, notifies its observers, and restores the full list on an empty query.
 */
package com.obrino.gujarat_mahiti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    /**
     * Builds a Listing from the three fields the equality test varies, phone being the one that
     * must not matter.
     */
    private static Listing listing(String name, String code, String phone) {
        Listing listing = new Listing();
        listing.setName(name);
        listing.setCode(code);
        listing.setPhone(phone);
        return listing;
    }

    @Test
    public void listingsAreEqualByNameAndCodeOnly() {
        assertEquals(listing("Ramesh", "Tractor", "1"), listing("Ramesh", "Tractor", "2"));
        assertEquals(listing("Ramesh", "Tractor", "1").hashCode(), listing("Ramesh", "Tractor", "2").hashCode());
        assertNotEquals(listing("Ramesh", "Tractor", "1"), listing("Ramesh", "Cow", "1"));
        assertNotEquals(listing("Ramesh", "Tractor", "1"), listing("Suresh", "Tractor", "1"));
        // Two null names and codes compare equal, and the next line requires such a Listing to
        // hash to 0; a null against a value, as two lines on, must not match.
        assertEquals(listing(null, null, "1"), listing(null, null, "2"));
        assertEquals(0, listing(null, null, "1").hashCode());
        assertNotEquals(listing(null, "Tractor", "1"), listing("Ramesh", "Tractor", "1"));
        // An anonymous subclass with no fields set must not equal a filled Listing.
        assertNotEquals(listing("Ramesh", "Tractor", "1"), new Listing() { });
    }

    @Test
    public void searchFilterNarrowsTheCallersListByMandiAndRestoresIt() {
        ArrayList<Commodity> mandis = new ArrayList<>();
        for (String name : Arrays.asList("Rajkot", "Gondal", "Amreli")) {
            Commodity commodity = new Commodity();
            commodity.setMandi(name);
            mandis.add(commodity);
        }
        SearchAdapter adapter = new SearchAdapter(mandis, RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous observer record the change from inside its
        // callback.
        final boolean[] changed = {false};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        });
        // The query's case differs from Rajkot, so a match here shows the filter ignores case.
        adapter.filter("RAJ");
        assertTrue(changed[0]);
        // The caller's own list shrinks to one, so the adapter filters that list in place rather
        // than a copy.
        assertEquals(1, mandis.size());
        assertEquals("Rajkot", ((Commodity) adapter.getItem(0)).getMandi());
        // l occurs inside Gondal and Amreli but not Rajkot, so a count of 2 shows the match is by
        // substring anywhere in the name, not by prefix.
        adapter.filter("l");
        assertEquals(2, adapter.getCount());
        adapter.filter("x");
        assertEquals(0, adapter.getCount());
        // An empty query must bring back all three names even though the caller's list was cut
        // down, so the adapter keeps the full set to restore from.
        adapter.filter("");
        assertEquals(3, mandis.size());
        assertFalse(mandis.isEmpty());
    }
}
