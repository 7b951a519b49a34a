/*
 * An Error subclass with no members, visible only in this package.
 */
package com.huawei.mm7.vasp.util;

class AssertFailed extends Error {
}
