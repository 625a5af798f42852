/*
 * Dislike dialog for the ad SDK that presents the SDK's reason words as a flat list. The
 * constructor flattens the nested filter-word tree once into filterWords, and the inner adapter
 * shows each entry's name in the list view whose id is handed to the base class. Tapping a row
 * dismisses the dialog and passes the chosen word to the listener, if one is set.
 */
package com.dorderix.supads.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;

import com.dorderix.supads.R;

import java.util.ArrayList;
import java.util.List;

public class DislikeDialog extends TTDislikeDialogAbstract {
    public final DislikeInfo dislikeInfo;
    public OnDislikeItemClick dislikeItemClickListener;
    /**
     * Set once in the constructor; flattenFilterWords always returns a list, empty when the SDK
     * gives none.
     */
    public final List<FilterWord> filterWords;

    /**
     * Callback when dislike word is clicked
     */
    public interface OnDislikeItemClick {
        /**
         * Called when selected.
         */
        void onFilterWordSelected(FilterWord filterWord);
    }

    /**
     * Callback when personalization prompt is clicked
     */
    public interface OnPersonalizationPromptClick {
    }

    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        this.dislikeInfo = dislikeInfo;
        filterWords = flattenFilterWords(dislikeInfo.getFilterWords());
    }

    /**
     * Works depth-first and keeps only leaf words, putting each parent's options in its place in
     * order. For example, [A, B{B1, B2}, C] becomes [A, B1, B2, C]. A null list at any level adds
     * nothing.
     */
    public final List<FilterWord> flattenFilterWords(List<FilterWord> filterWords) {
        List<FilterWord> flatList = new ArrayList<>();
        if (filterWords != null) {
            for (FilterWord word : filterWords) {
                if (word.hasSecondOptions()) {
                    flatList.addAll(flattenFilterWords(word.getOptions()));
                } else {
                    flatList.add(word);
                }
            }
        }
        return flatList;
    }

    public void setDislikeItemClickListener(OnDislikeItemClick listener) {
        this.dislikeItemClickListener = listener;
    }

    public void setPersonalizationPromptClick(OnPersonalizationPromptClick onPersonalizationPromptClick) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_mydilike;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        // The base class uses these ids to find its list view in the layout from getLayoutId.
        return new int[]{R.id.dislike_listview};
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    /**
     * custom dislike ui and action
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TTDislikeListView listView = findViewById(R.id.dislike_listview);
        MyDislikeAdapter adapter = new MyDislikeAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the listener check, so it closes on any tap even
                // when no listener is set.
                dismiss();
                if (dislikeItemClickListener != null) {
                    FilterWord item = null;
                    // If reading or casting the item throws, the listener is still called, but
                    // with null, so listeners must accept a null word.
                    try {
                        item = (FilterWord) parent.getAdapter().getItem(position);
                    } catch (Throwable ignored) {
                        // the item stays null if it cannot be read from the adapter
                    }
                    dislikeItemClickListener.onFilterWordSelected(item);
                }
            }
        });
    }

    public class MyDislikeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterWords == null ? null : filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no ids of their own, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterWord filterWord = (FilterWord) getItem(position);
            // A new TextView is built on every call rather than reusing convertView: 40-pixel
            // padding, black centred text.
            TextView tv = new TextView(getContext());
            tv.setPadding(40, 40, 40, 40);
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);
            tv.setText(filterWord.getName());
            return tv;
        }
    }
}
