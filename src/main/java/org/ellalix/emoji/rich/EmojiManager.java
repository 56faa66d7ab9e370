/*
 * Keeps one shared table of emoji images, read from the "emoji" asset where each line holds a
 * drawable file name and a code, and turns "[code]" runs in text into image spans. The table is
 * built either synchronously by init or by a background task that load starts. The task hands the
 * list to the listener last passed to load. buildEmojis fills both the list, ordered into pages of
 * 28 slots with delete buttons and blanks, and the code-to-emoji map that contains, getEmojiResId
 * and the span methods read. Until a build has filled that map, no code is recognized and text
 * passes through unstyled.
 */
package org.ellalix.emoji.rich;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ellalix.emoji.Emoji;
import org.ellalix.emoji.EmojiSpan;
import org.ellalix.emoji.R;

public class EmojiManager {
    /**
     * Matches a '[' followed by one or more characters other than ']' and then ']', so in
     * "a[smile]]b" the match is "[smile]"; a code cannot itself contain ']'.
     */
    private static String emojiRegex = "\\[[^]]+]";
    private static Pattern emojiPattern = Pattern.compile(emojiRegex, Pattern.CASE_INSENSITIVE);

    // all emoji data
    private List<Emoji> emojis;
    // key is emoji code, value is emoji
    private Map<String, Emoji> emojiByCode;

    private AsyncTask<Object, Object, List<Emoji>> loadTask;
    /**
     * The listener from the latest load call; a finishing task reports to whichever listener is
     * set at that moment.
     */
    private OnEmojisLoadedListener listener;

    public static EmojiManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * An empty table starts a new background task each call, including when an earlier build came
     * back empty; a filled table is handed to the listener at once, on the calling thread.
     */
    public void load(Context context, OnEmojisLoadedListener listener) {
        this.listener = listener;
        if (emojis == null || emojis.size() == 0) {
            loadTask = new EmojiLoadTask(context).execute();
        } else {
            this.listener.onLoaded(emojis);
        }
    }

    /**
     * Loads the emoji table in the calling thread, once; callers run it off the main thread.
     */
    public synchronized void init(Context context) {
        // Builds only while the table is empty, so a second call after a successful build does
        // nothing.
        if (emojis == null || emojis.size() == 0) {
            emojis = buildEmojis(readEmojiLines(context), context);
        }
    }

    /**
     * The text with every known "[code]" shown as its emoji, sized by the emoji_textview_size
     * dimension. Codes are known once init or load has run; until then the text stays plain.
     */
    public SpannableString parseEmoji(Context context, String text) {
        return parseEmoji(context, text, 0);
    }

    /**
     * As parseEmoji(context, text), with emojis size pixels square (0: the default size).
     */
    public SpannableString parseEmoji(Context context, String text, int size) {
        // A null text gives an empty spannable rather than failing.
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        try {
            addSpans(context, spannable, emojiPattern, 0, size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannable;
    }

    // The same conversion under the names callers use.

    public SpannableString toSpannable(Context context, String text) {
        return parseEmoji(context, text);
    }

    public SpannableString getEmojiSpan(Context context, String text) {
        return parseEmoji(context, text);
    }

    public SpannableString getEmojiSpannable(Context context, String text) {
        return parseEmoji(context, text);
    }

    public SpannableString getEmojiText(Context context, String text) {
        return parseEmoji(context, text);
    }

    public SpannableString parse(Context context, String text) {
        return parseEmoji(context, text);
    }

    public SpannableString replaceEmoji(Context context, String text) {
        return parseEmoji(context, text);
    }

    /**
     * Exact key lookup, brackets included (for example "[smile]"); false before any build has
     * created the map.
     */
    public boolean contains(String code) {
        if (emojiByCode != null) {
            return emojiByCode.containsKey(code);
        } else {
            return false;
        }
    }

    private class EmojiLoadTask extends AsyncTask<Object, Object, List<Emoji>> {

        private Context context;

        public EmojiLoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<Emoji> doInBackground(Object... params) {
            // Runs on a worker thread; the code map is filled here by buildEmojis, before the list
            // is published.
            return buildEmojis(readEmojiLines(context), context);
        }

        @Override
        protected void onPostExecute(List<Emoji> result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread, so emojis is assigned and the listener called
            // there.
            emojis = result;
            if (listener != null) {
                listener.onLoaded(emojis);
            }
        }
    }

    private static final class SingletonHolder {
        static final EmojiManager instance = new EmojiManager();
    }

    /**
     * Returns the non-empty lines in file order, or null if the asset cannot be opened or read;
     * both streams are closed in finally either way.
     */
    private List<String> readEmojiLines(Context context) {
        List<String> lines;
        BufferedReader br = null;
        InputStream inputStream = null;
        try {
            lines = new ArrayList<>();
            inputStream = context.getResources().getAssets().open("emoji");
            br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line;
            while ((line = br.readLine()) != null) {
                if (!TextUtils.isEmpty(line)) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return lines;
    }

    /**
     * Returns the page-ordered slot list, an empty list for null or empty input, or null if any
     * line fails to parse.
     */
    private List<Emoji> buildEmojis(List<String> lines, Context context) {
        if (lines == null || lines.size() == 0) {
            return new ArrayList<>();
        }
        try {
            //contains delete icon emoji data
            List<Emoji> finalEmojis = new ArrayList<>();
            // With 60 lines: 2 full pages' worth and 4 left over.
            int deleteUnitCount = lines.size() / 28;
            //emoji count of the last incomplete page
            int deleteUnitIncomplete = lines.size() % 28;
            // insert the delete-button at the end of every full page
            for (int i = 1; i <= deleteUnitCount; i++) {
                // Each earlier insertion shifts later lines by one, so index i*28-1 is always the
                // last slot of page i: with 60 lines the flags land at 27 and 55, each page
                // holding 27 emojis and a delete button.
                lines.add(i * 28 - 1, "deleteFlag");
            }
            //if current page does not has enough space to install delete-button, then insert an extra page
            if (deleteUnitIncomplete + deleteUnitCount >= 28) {
                lines.add((deleteUnitCount + 1) * 28 - 1, "deleteFlag");
            }
            for (String line : lines) {
                String[] columns;
                if (!TextUtils.equals(line, "deleteFlag")) {
                    // Expected form is "name.ext,code", for example "smile.png,[smile]" giving key
                    // "smile" and code "[smile]"; a line without '.' or ',' throws, and the catch
                    // below returns null.
                    columns = line.split(",");
                    String imageKey = columns[0].substring(0, columns[0].lastIndexOf("."));
                    int resId = context.getResources()
                            .getIdentifier(imageKey, "drawable", context.getPackageName());
                    // Lines whose drawable is not in the package are left out of both the list and
                    // the map.
                    if (resId != 0) {
                        if (emojiByCode == null) {
                            // The map is created lazily, wrapped as a synchronized map, and keeps
                            // insertion order; a duplicate code replaces the earlier map entry,
                            // though both stay in the list.
                            emojiByCode = Collections.synchronizedMap(new LinkedHashMap<String, Emoji>());
                        }
                        Emoji emoji = new Emoji();
                        emoji.setResId(resId);
                        emoji.setCode(columns[1]);
                        emoji.setName(imageKey);
                        finalEmojis.add(emoji);
                        emojiByCode.put(columns[1], emoji);
                    }
                } else {
                    // Delete slots carry no code, so they never enter the map.
                    Emoji emoji = new Emoji();
                    emoji.setResId(R.drawable.emoji_sl_emoji_del);
                    finalEmojis.add(emoji);
                }
            }
            //insert null placeholder into last page after loading emoji images
            int pages = finalEmojis.size() / 28;
            if (finalEmojis.size() % 28 > 0) {
                pages = pages + 1;
            }
            int nullCount = pages * 28 - finalEmojis.size();
            if (nullCount > 0) {
                for (int i = 0; i < nullCount - 1; i++) {
                    finalEmojis.add(new Emoji());
                }
                Emoji emoji = new Emoji();
                emoji.setResId(R.drawable.emoji_sl_emoji_del);
                finalEmojis.add(emoji);
            }
            return finalEmojis;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //add span for smiles
    public void addEmojiSpans(Context context, Spannable text) {
        try {
            // Spans the given text in place at the default size; failures are printed and do not
            // propagate.
            addSpans(context, text, emojiPattern, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * replace specified string with smiles
     */
    private void addSpans(Context context, Spannable text, Pattern pattern,
                          int start, int textSizeValue) throws Exception {

        // Scans every bracketed run; matches starting before start are skipped, and unknown codes
        // are left as plain text.
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            String code = matcher.group();
            if (matcher.start() < start) {
                continue;
            }
            int resId = getEmojiResId(code);
            if (resId != -1) {
                // A size of 0 takes the emoji_textview_size dimension in pixels, truncated to int.
                int fontSize = textSizeValue == 0 ? (int) context.getResources().getDimension(R.dimen.emoji_textview_size)
                        : textSizeValue;
                if (resId != 0) {
                    //bounds must be set, otherwise the smile image isn't shown
                    Drawable drawable = context.getResources().getDrawable(resId);
                    // Square bounds, fontSize pixels on each side.
                    drawable.setBounds(0, 0, fontSize, fontSize);
                    EmojiSpan imageSpan = new EmojiSpan(drawable);
                    int index = matcher.start() + code.length();
                    // The span covers exactly the matched code: for "a[smile]b" it runs from 1 to
                    // 8.
                    text.setSpan(imageSpan, matcher.start(), index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // A match ending at the end of the text leaves nothing more to scan.
                    if (index >= text.length()) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns -1 for any code not in the map, including before the table is built.
     */
    public int getEmojiResId(String key) {
        if (contains(key)) {
            return emojiByCode.get(key).getResId();
        } else {
            return -1;
        }
    }

    /**
     * Called on the main thread after a background load, or on the caller's thread when load finds
     * the table already filled.
     */
    public interface OnEmojisLoadedListener {
        void onLoaded(List<Emoji> emojis);
    }
}
