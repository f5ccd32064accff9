package com.igexin.sdk.message;

/** Stand-in for a Getui message type (see com.igexin.sdk.PushManager); no message is ever made. */
public class GTTransmitMessage {
}
