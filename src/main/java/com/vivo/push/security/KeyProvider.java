package com.vivo.push.security;

/** A holder of the client's secret key in the key store. */
public interface KeyProvider {
}
