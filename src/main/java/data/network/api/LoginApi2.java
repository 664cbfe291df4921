package data.network.api;

import com.ixlevel.whochat.data.network.dto.AlumnusLoginParam;
import com.ixlevel.whochat.data.network.dto.CodeSignInParam;
import com.ixlevel.whochat.data.network.dto.LoginParam;
import com.ixlevel.whochat.data.network.dto.UserSignInParam;

import async.Completion;

public interface LoginApi2 {
    Object alumnusLogin(AlumnusLoginParam alumnusLoginParam, Completion continuation);

    Object getPushList(String phone, Completion continuation);

    Object logIn(LoginParam loginParam, Completion continuation);

    /**
     * phone comes first here and in verifyPhone; both arguments are Strings, so the order is not
     * checked.
     */
    Object registerCheck(String phone, String code, Completion continuation);

    Object requestCode(CodeSignInParam codeSignInParam, Completion continuation);

    Object signIn(UserSignInParam userSignInParam, Completion continuation);

    Object verifyPhone(String phone, String validateCode, Completion continuation);
}
