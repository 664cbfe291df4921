/*
 * Exposes the ids of nine array resources as constants with camelCase names, so callers can refer
 * to them without using R directly.
 */
package app.res2;

import com.ixlevel.whochat.R;

/** Resource ids under the names that its callers use. */
public final class ArrayRes {
    /**
     * The private constructor prevents instances; the class only holds constants.
     */
    private ArrayRes() {}
    public static final int archiveSuffixes = R.array.archive_suffixes;
    public static final int audioSuffixes = R.array.audio_suffixes;
    public static final int excelSuffixes = R.array.excel_suffixes;
    public static final int imageSuffixes = R.array.image_suffixes;
    public static final int pdfSuffixes = R.array.pdf_suffixes;
    public static final int pptSuffixes = R.array.ppt_suffixes;
    public static final int textSuffixes = R.array.text_suffixes;
    public static final int videoSuffixes = R.array.video_suffixes;
    public static final int wordSuffixes = R.array.word_suffixes;
}
