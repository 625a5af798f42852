/*
 * Builds a DislikeDialog over a three-level word tree and shows it. It then checks that the list
 * holds only the leaf words, in depth-first order, and that a click passes its word on after the
 * dialog has been dismissed.
 */
package com.dorderix.supads.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.dorderix.supads.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Shows the leaf words of an ad in order and hands the clicked one on after dismissing. */
@RunWith(RobolectricTestRunner.class)
public class DislikeDialogTest {

    private static FilterWord word(String name, FilterWord... options) {
        // With no arguments the options list is empty, so hasSecondOptions is false and the word
        // is a leaf.
        return new FilterWord(name, Arrays.asList(options));
    }

    @Test
    public void listsLeafWordsAndHandsOnTheClickedOne() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final DislikeDialog dialog = new DislikeDialog(activity, new DislikeInfo(Arrays.asList(
                word("A"), word("B", word("B1"), word("B2", word("B21"))), word("C"))));
        final List<FilterWord> picked = new ArrayList<>();
        dialog.setDislikeItemClickListener(w -> {
            // This runs inside the callback, so it proves the dialog is dismissed before the
            // listener is called.
            assertFalse(dialog.isShowing());
            picked.add(w);
        });
        dialog.show();

        final ListView list = dialog.findViewById(R.id.dislike_listview);
        final List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        assertEquals(Arrays.asList("A", "B1", "B21", "C"), shown);

        // Position 2 of A, B1, B21, C is B21.
        list.performItemClick(null, 2, 2);
        assertEquals(1, picked.size());
        assertEquals("B21", picked.get(0).getName());
        // A null info is expected to flatten to an empty list rather than throw.
        assertTrue(dialog.flattenFilterWords(null).isEmpty());
    }
}
