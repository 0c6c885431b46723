// Stand-in for the Tinker hot-fix SDK (no patch loading): the repair-patch strategy handed to TinkerInstaller.
package com.tencent.tinker.lib.patch;

public class RepairPatch {
}
