/*
 * Adds nothing to PaginatedResponse; it only gives that page shape its own type.
 */
package com.belvarel.maps.Models;

public class InitialRequest<T> extends PaginatedResponse<T> {
}
