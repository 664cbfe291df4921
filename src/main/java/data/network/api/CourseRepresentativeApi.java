package data.network.api;

import com.ixlevel.whochat.data.network.dto.AddCourseRepresentative;
import com.ixlevel.whochat.data.network.dto.RemoveCourseRepresentative;

import async.Completion;

/**
 * Adding and removing take separate DTO types, so a remove payload cannot be passed to add.
 */
public interface CourseRepresentativeApi {
    Object getCourseRepresentatives(Completion continuation);

    Object removeCourseRepresentative(RemoveCourseRepresentative removeCourseRepresentative, Completion continuation);

    Object addCourseRepresentative(AddCourseRepresentative addCourseRepresentative, Completion continuation);
}
