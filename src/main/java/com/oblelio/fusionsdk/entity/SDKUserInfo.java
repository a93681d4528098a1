package com.oblelio.fusionsdk.entity;

/**
 * User info an adapter may return from queryUserInfo; no adapter here fills any, so it carries no fields.
 */
public class SDKUserInfo {
}
