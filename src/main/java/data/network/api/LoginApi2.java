package data.network.api;

import com.ixlevel.whochat.data.network.dto.AlumnusLoginParam;
import com.ixlevel.whochat.data.network.dto.CodeSignInParam;
import com.ixlevel.whochat.data.network.dto.LoginParam;
import com.ixlevel.whochat.data.network.dto.UserSignInParam;

import kotlin.coroutines.Continuation;

public interface LoginApi2 {
    Object alumnusLogin(AlumnusLoginParam alumnusLoginParam, Continuation continuation);

    Object getPushList(String phone, Continuation continuation);

    Object logIn(LoginParam loginParam, Continuation continuation);

    /**
     * phone comes first here and in verifyPhone; both arguments are Strings, so the order is not
     * checked.
     */
    Object registerCheck(String phone, String code, Continuation continuation);

    Object requestCode(CodeSignInParam codeSignInParam, Continuation continuation);

    Object signIn(UserSignInParam userSignInParam, Continuation continuation);

    Object verifyPhone(String phone, String validateCode, Continuation continuation);
}
