// Stand-in for the ad SDK's placement (see IronSource in this folder).
package com.ironsource.mediationsdk.model;

public class Placement {
}
