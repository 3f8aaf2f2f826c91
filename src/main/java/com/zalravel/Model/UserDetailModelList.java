/*
 * Declares a model type with no fields or methods of its own.
 */
package com.zalravel.Model;

public class UserDetailModelList {
}
