/*
 * Empty final class with no members, fields or methods.
 */
package com.vmware.vmworld;

public final class ParticipantsSwitchMap {
}
