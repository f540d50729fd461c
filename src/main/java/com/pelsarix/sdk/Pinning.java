package com.pelsarix.sdk;

import java.util.List;

/**
 * Certificate pins of one backend environment: the host pattern and its public key hashes.
 */
interface Pinning {

    String wildcard();

    List<String> pins();
}
