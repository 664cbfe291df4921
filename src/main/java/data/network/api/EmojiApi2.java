package data.network.api;

import com.ixlevel.whochat.imkit.keyboard.model.EmojiEntry;

import java.util.List;

import async.Completion;

public interface EmojiApi2 {
    /**
     * Same arguments as updateEmoji; updateEmojiEntry is the variant without a time value.
     */
    Object addEmoji(String userId, EmojiEntry emojiEntry, long time, Completion continuation);

    Object deleteEmojiCategory(String categoryId, Completion continuation);

    Object getEmojiByCategory(String categoryId, Completion continuation);

    Object getEmojiCategory(String userId, Completion continuation);

    Object getEmojiCategorys(Completion continuation);

    Object getRecentEmojis(String userId, Completion continuation);

    Object renameEmojiCategory(String categoryId, String name, Completion continuation);

    /**
     * Both list methods take a raw List, so element types are not checked at compile time.
     */
    Object saveEmojiList(List emojiList, Completion continuation);

    Object sortEmojis(List categories, Completion continuation);

    Object updateEmoji(String userId, EmojiEntry emojiEntry, long time, Completion continuation);

    Object updateEmojiEntry(String userId, EmojiEntry emojiEntry, Completion continuation);
}
