/*
 * Lombok data bean holding a promotion's title and description.
 */
package com.solsalio.cslotg.data;

import lombok.Data;

@SuppressWarnings("JavadocReference")
@Data
public class Promotion
{
    private String title;
    private String desc;
}
