package org.veltarel.finance.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.veltarel.finance.R;
import org.veltarel.finance.trade.clusteringsearch.ClusterSearchItemDecoration;

/**
 * @类名 ClusteringSearchRecordView
 * @描述 搜索记录以及热门搜索词
 */
public class ClusteringSearchRecordView extends LinearLayout {
    /**
     * Shows up to six search words in a two-column grid, either as history with clear controls or
     * as hot words.
     */
    private WordAdapter wordAdapter;
    private RecyclerView recyclerView;
    private TextView clearButton;
    private TextView titleView;
    private ImageView clearIcon;
    /**
     * Read inside setWords, so setHistory must run before setWords to affect the order of the
     * shown words.
     */
    private boolean history = false; // 历史记录还是热词

    public ClusteringSearchRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public ClusteringSearchRecordView(Context context) {
        this(context, null);
    }

    public ClusteringSearchRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A null list is ignored. The words are copied, and history is reversed so the last stored
     * word shows first: [a, b, c] becomes [c, b, a].
     */
    public void setWords(List<String> words) {
        if (words != null) {
            List<String> tempWords = new ArrayList<>();
            tempWords.clear();
            tempWords.addAll(words);
            if (history) {
                Collections.reverse(tempWords);
            }
            this.wordAdapter.updateWords(tempWords);
            this.wordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The clear icon and clear button show only for history.
     */
    public void setHistory(boolean history) {
        this.history = history;
        clearIcon.setVisibility(this.history ? VISIBLE : GONE);
        clearButton.setVisibility(this.history ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_search_record, this);
        clearButton = contentView.findViewById(R.id.tv_search_clear);
        titleView = contentView.findViewById(R.id.tv_search_title);
        clearIcon = contentView.findViewById(R.id.iv_search_clear);
        recyclerView = contentView.findViewById(R.id.rv_search_word);
        // Two columns with vertical scrolling turned off, so the parent does any scrolling.
        recyclerView.setLayoutManager(new NoScrollGridLayoutManager(context, 2));
        recyclerView.addItemDecoration(new ClusterSearchItemDecoration(context, 1));
        wordAdapter = new WordAdapter(context);
        recyclerView.setAdapter(wordAdapter);
        wordAdapter.notifyDataSetChanged();
        // Only the clear text gets a listener here.
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wordClickListener != null) {
                    wordClickListener.onClearClick();
                }
            }
        });
    }

    private OnSearchWordClickListener wordClickListener;

    public void setOnSearchWordClickListener(OnSearchWordClickListener wordClickListener) {
        this.wordClickListener = wordClickListener;
    }

    public interface OnSearchWordClickListener {
        /**
         * item 点击
         *
         * @param content
         */
        void onWordClick(String content);

        /**
         * 清空按钮点击
         */
        void onClearClick();
    }

    class WordAdapter extends RecyclerView.Adapter {
        private List<String> words;
        private Context context;

        class WordViewHolder extends RecyclerView.ViewHolder {
            private TextView wordView;
            private LinearLayout wordLayout;

            public WordViewHolder(View itemView) {
                super(itemView);
                wordView = itemView.findViewById(R.id.tv_search_word);
                wordLayout = itemView.findViewById(R.id.ll_search_word);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindWord((WordViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        /**
         * Keeps the given list as is. setWords calls notifyDataSetChanged right after.
         */
        public void updateWords(List<String> words) {
            this.words = words;
        }

        public WordAdapter(Context context) {
            this.words = new ArrayList<>();
            this.context = context;
        }

        public WordViewHolder createItemView(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_search_word, null);
            return new WordViewHolder(itemView);
        }

        public void bindWord(WordViewHolder vh, final int position) {
            // The shown text is shortened, but a click passes the full word.
            vh.wordView.setText(abbreviate(words.get(position)));
            vh.wordLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (wordClickListener != null) {
                        wordClickListener.onWordClick(words.get(position));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // At most six items, three rows of two. With history reversed, these are the six
            // newest.
            return words.size() <= 6 ? words.size() : 6;
        }
    }

    private String abbreviate(String source) {
        // Words over 7 characters keep the first 7 plus "...", so a 9-character word shows as 10
        // characters. Null or empty gives "".
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        StringBuilder holder = new StringBuilder();
        if (source.length() > 7) {
            holder.append(source.substring(0, 7));
            holder.append("...");
        } else {
            holder.append(source);
        }
        return holder.toString();
    }

    static class NoScrollGridLayoutManager extends GridLayoutManager {
        public NoScrollGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }
}
