package data.network.api;

import com.ixlevel.whochat.imkit.keyboard.model.EmojiEntry;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface EmojiApi2 {
    /**
     * Same arguments as updateEmoji; updateEmojiEntry is the variant without a time value.
     */
    Object addEmoji(String userId, EmojiEntry emojiEntry, long time, Continuation continuation);

    Object deleteEmojiCategory(String categoryId, Continuation continuation);

    Object getEmojiByCategory(String categoryId, Continuation continuation);

    Object getEmojiCategory(String userId, Continuation continuation);

    Object getEmojiCategorys(Continuation continuation);

    Object getRecentEmojis(String userId, Continuation continuation);

    Object renameEmojiCategory(String categoryId, String name, Continuation continuation);

    /**
     * Both list methods take a raw List, so element types are not checked at compile time.
     */
    Object saveEmojiList(List emojiList, Continuation continuation);

    Object sortEmojis(List categories, Continuation continuation);

    Object updateEmoji(String userId, EmojiEntry emojiEntry, long time, Continuation continuation);

    Object updateEmojiEntry(String userId, EmojiEntry emojiEntry, Continuation continuation);
}
