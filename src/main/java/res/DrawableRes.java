/*
 * Holds nine drawable resource ids as static constants; each field only copies its R.drawable id,
 * and the drawables themselves live in the resources.
 */
package res;

import com.ixlevel.whochat.R;

/** Resource ids under the names that its callers use. */
public final class DrawableRes {
    private DrawableRes() {}
    public static final int back = R.drawable.back;
    public static final int chat_business_card = R.drawable.chat_business_card;
    public static final int chat_cloud_document = R.drawable.chat_cloud_document;
    public static final int chat_file = R.drawable.chat_file;
    public static final int chat_location = R.drawable.chat_location;
    public static final int chat_schedule = R.drawable.chat_schedule;
    public static final int chat_task = R.drawable.chat_task;
    public static final int gallery = R.drawable.gallery;
    /**
     * This is the one field whose name differs from its resource name, camel case against
     * scan_frame.
     */
    public static final int scanFrame = R.drawable.scan_frame;
}
