package data.network.api;

import com.ixlevel.whochat.data.network.dto.AddCourseRepresentative;
import com.ixlevel.whochat.data.network.dto.RemoveCourseRepresentative;

import kotlin.coroutines.Continuation;

/**
 * Adding and removing take separate DTO types, so a remove payload cannot be passed to add.
 */
public interface CourseRepresentativeApi {
    Object getCourseRepresentatives(Continuation continuation);

    Object removeCourseRepresentative(RemoveCourseRepresentative removeCourseRepresentative, Continuation continuation);

    Object addCourseRepresentative(AddCourseRepresentative addCourseRepresentative, Continuation continuation);
}
