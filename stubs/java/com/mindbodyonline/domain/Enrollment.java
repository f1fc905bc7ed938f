// Stand-in for the maker's domain model (com.mindbodyonline.domain): an enrollment (a course or workshop of several
// sessions), which is booked and priced as a whole.
package com.mindbodyonline.domain;

public class Enrollment extends ClassTypeObject {
}
