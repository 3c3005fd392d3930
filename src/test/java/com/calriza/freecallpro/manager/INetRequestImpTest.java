/*
 * Runs sign-up and sign-in requests against a local API server started once for the whole class.
 * Reply turns the asynchronous onBack callback into a value the test can wait for, so the requests
 * are checked one after another.
 */
package com.calriza.freecallpro.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.calriza.freecallpro.bean.ResponseBean;
import com.calriza.freecallpro.bean.res.ResSignUpAndSignInBean;
import com.calriza.freecallpro.contract.NetRequestContract;
import com.calriza.freecallpro.helper.Back;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** The app's network layer (INetRequestImp, RequestHelper, Back) against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class INetRequestImpTest {

    static class Reply<T> extends Back<T> {
        /**
         * Completed by onBack; get waits at most 10 s and then throws, so a reply that never
         * arrives fails the test instead of hanging it.
         */
        final CompletableFuture<ResponseBean<T>> bean = new CompletableFuture<>();

        @Override
        public void onBack(ResponseBean<T> b) {
            bean.complete(b);
        }

        ResponseBean<T> get() throws Exception {
            return bean.get(10, TimeUnit.SECONDS);
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.startForTests();
    }

    /** SplashActivity's path: sign up, store the account, sign in with it; a wrong password is -10003. */
    @Test
    public void signUpThenSignInWithTheStoredAccount() throws Exception {
        NetRequestContract net = NetRequestContract.getInstance();
        // The empty braces make an anonymous subclass, which keeps the type argument in the
        // subclass's generic superclass where it can be read at run time.
        Reply<ResSignUpAndSignInBean> up = new Reply<ResSignUpAndSignInBean>() {};
        net.reqSignUp("", up);
        assertEquals(0, up.get().getCode());
        // The signed-up account is stored, and sign-in then uses the uuid and password read back
        // from storage, so the stored copy is checked as well.
        AccountManage.getInstance().updateAccount(up.get().getData());
        ResSignUpAndSignInBean stored = AccountManage.getInstance().getAccount();
        assertNotNull(stored.getSip());

        Reply<ResSignUpAndSignInBean> in = new Reply<ResSignUpAndSignInBean>() {};
        net.reqSingIn(stored.getUuid(), stored.getPassword(), in);
        assertEquals(0, in.get().getCode());
        assertEquals(stored.getSip(), in.get().getData().getSip());

        Reply<ResSignUpAndSignInBean> bad = new Reply<ResSignUpAndSignInBean>() {};
        // Appending one character makes the password wrong, and the server answers with code
        // -10003.
        net.reqSingIn(stored.getUuid(), stored.getPassword() + "x", bad);
        assertEquals(-10003, bad.get().getCode());
    }
}
