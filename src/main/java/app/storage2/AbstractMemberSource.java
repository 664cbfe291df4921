/*
 * Abstract base for member sources whose only member reports no required type converters.
 */
package app.storage2;

import java.util.Collections;
import java.util.List;

public abstract class AbstractMemberSource implements MemberSource {
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }
}
