/**
 * Declares this package as JointBlockAPI, owned by modJ_JointBlock.
 */
@API(apiVersion = "0.6.0", owner = "modJ_JointBlock", provides = "JointBlockAPI")
package jp.mc.ancientred.jointblock.api;

import cpw.mods.fml.common.API;
