/*
 * Gives FlexibleSettings its own type without adding any members.
 */
package com.sysarex.lib.results;

import com.sysarex.lib.utils.FlexibleSettings;

public class SQData extends FlexibleSettings {
}
