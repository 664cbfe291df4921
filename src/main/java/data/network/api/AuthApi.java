package data.network.api;

import async.Completion;

/**
 * Neither call takes arguments other than the Completion.
 */
public interface AuthApi {
    Object getAuthInfo(Completion continuation);

    Object getAuthFunction(Completion continuation);
}
