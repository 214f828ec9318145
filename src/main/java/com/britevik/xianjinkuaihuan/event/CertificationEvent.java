package com.britevik.xianjinkuaihuan.event;

/**
 * EventBus events about the member's certification.
 */
public class CertificationEvent {

    /** A certification step finished: its state should be loaded again. */
    public static class reloadEvent {
    }
}
