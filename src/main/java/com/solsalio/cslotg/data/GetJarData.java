/*
 * Holds one flag, and Lombok @Data generates its getter, setter and equality.
 */
package com.solsalio.cslotg.data;

import lombok.Data;

@Data
public class GetJarData {
	
	private boolean getJarEnabled;

}
