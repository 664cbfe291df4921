package app.im.dao;

import com.garbetra.imcore.di.providers.iocal.entity.UserEntity;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Suspend-style DAO called from Java, except observeUser.
 */
public interface UserDao2 {

    abstract Object insertUser(UserEntity user, Continuation<Long> continuation);


    abstract Object updateUserAvatar(String uid, String alias, Continuation<Integer> continuation);

    abstract Object queryUserById(String uid, Continuation<UserEntity> continuation);

    abstract Object deleteUserById(String uid, Continuation<Integer> continuation);

    abstract Object checkIncomingCall(Continuation<List<UserEntity>> continuation);

    /**
     * Does not suspend: takes an nj.l_2 action and returns nothing.
     */
    abstract void observeUser(String uid, nj.l_2 action);
}
