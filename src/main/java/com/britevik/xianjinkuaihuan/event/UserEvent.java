package com.britevik.xianjinkuaihuan.event;

import com.britevik.xianjinkuaihuan.model.UserModel;

/**
 * EventBus events about the member.
 */
public class UserEvent {

    public static class loginEvent {
    }

    public static class registerEvent {
    }

    /** The member's data changed (balance, orders): screens showing it reload. */
    public static class refreshEvent {
    }

    /** Fresh member info from member_MemberInfo. */
    public static class updateUserInfoEvent {
        public UserModel userModel;

        public updateUserInfoEvent(UserModel userModel) {
            this.userModel = userModel;
        }
    }
}
