/*
 * Implements GlBindings by passing each call, with its arguments unchanged, to the matching static
 * GLES20 method, so code written against the interface drives OpenGL ES 2.0 without naming the
 * Android class. The class holds no state of its own; all GL state lives in the context current on
 * the calling thread, so each method must run on a thread with a current GL context. Return values
 * and error reporting are those of GLES20, and GL errors are not thrown but recorded for getError.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * Silences lint's API-level check for the whole class, so calls needing a newer API level than the
 * app's minimum are not flagged.
 */
@SuppressLint("NewApi")
public class GlesBridge implements GlBindings{

  @Override
  public void attachShader(int prog, int shader){
    GLES20.glAttachShader(prog, shader);
  }

  @Override
  public void bindBuffer(int target, int buffer){
    GLES20.glBindBuffer(target, buffer);
  }

  @Override
  public void bindFramebuffer(int target, int framebuffer){
    GLES20.glBindFramebuffer(target, framebuffer);
  }

  @Override
  public void bindRenderbuffer(int target, int renderbuffer){
    GLES20.glBindRenderbuffer(target, renderbuffer);
  }

  /**
   * Size is in bytes, not elements; with a null data buffer GL reserves that many uninitialized
   * bytes, which bufferSubData can fill later.
   */
  @Override
  public void bufferData(int target, int size, Buffer data, int usage){
    GLES20.glBufferData(target, size, data, usage);
    
  }

  @Override
  public void bufferSubData(int target, int offset, int size, Buffer data){
    GLES20.glBufferSubData(target, offset, size, data);
  }

  /**
   * Returns GL_FRAMEBUFFER_COMPLETE only when the bound framebuffer can be rendered to; check it
   * after attaching textures or renderbuffers.
   */
  @Override
  public int checkFramebufferStatus(int target){
    return GLES20.glCheckFramebufferStatus(target);
  }

  /**
   * Compiling does not throw; the outcome is read back with getShaderiv and GL_COMPILE_STATUS, and
   * getShaderInfoLog gives the message.
   */
  @Override
  public void compileShader(int shader){
    GLES20.glCompileShader(shader);
    
  }

  @Override
  public int createProgram(){
    return   GLES20.glCreateProgram();
  }

  @Override
  public int createShader(int type){
    return GLES20.glCreateShader(type);
  }

  @Override
  public void deleteBuffers(int n, IntBuffer buffers){
    GLES20.glDeleteBuffers(n, buffers);
  }

  @Override
  public void deleteProgram(int prog){
    GLES20.glDeleteProgram(prog);
  }

  /**
   * If the shader is still attached to a program, GL only marks it for deletion and frees it once
   * it is detached.
   */
  @Override
  public void deleteShader(int shader){
    GLES20.glDeleteShader(shader);
  }

  @Override
  public void disableVertexAttribArray(int index){
    GLES20.glDisableVertexAttribArray(index);
  }

  /**
   * offset is a byte offset into the buffer bound to GL_ELEMENT_ARRAY_BUFFER, so an index buffer
   * must be bound first.
   */
  @Override
  public void drawElements(int mode, int count, int type, int offset){
    GLES20.glDrawElements(mode, count, type, offset);
  }

  @Override
  public void enableVertexAttribArray(int index){
    GLES20.glEnableVertexAttribArray(index);
  }

  @Override
  public void framebufferRenderbuffer(int target, int attachment, int renderbuffertarget, int renderbuffer){
    GLES20.glFramebufferRenderbuffer(target, attachment, renderbuffertarget, renderbuffer);
  }

  @Override
  public void framebufferTexture2D(int target, int attachment, int textarget, int texture, int level){
    GLES20.glFramebufferTexture2D(target, attachment, textarget, texture, level);
  }

  /**
   * Writes n new names into the buffer starting at its position, so it needs at least n elements
   * remaining.
   */
  @Override
  public void genBuffers(int n, IntBuffer buffers){
    GLES20.glGenBuffers(n, buffers);
    
  }

  @Override
  public void genFramebuffers(int n, IntBuffer framebuffers){
    GLES20.glGenFramebuffers(n, framebuffers);
  }

  @Override
  public void genRenderbuffers(int n, IntBuffer renderbuffers){
    GLES20.glGenRenderbuffers(n, renderbuffers);
  }

  /**
   * Returns -1 when the name is not an active attribute of the linked program; getUniformLocation
   * behaves the same way for uniforms.
   */
  @Override
  public int getAttribLocation(int prog, String name){
    return GLES20.glGetAttribLocation(prog, name);
  }

  @Override
  public void getProgramiv(int prog, int param, IntBuffer value){
    GLES20.glGetProgramiv(prog, param, value);
  }

  @Override
  public String getProgramInfoLog(int prog){
    return GLES20.glGetProgramInfoLog(prog);
  }

  @Override
  public void getShaderiv(int shader, int param, IntBuffer value){
    GLES20.glGetShaderiv(shader, param, value);
  }

  @Override
  public String getShaderInfoLog(int shader){
    return GLES20.glGetShaderInfoLog(shader);
  }

  @Override
  public int getUniformLocation(int prog, String name){
    return GLES20.glGetUniformLocation(prog, name);
  }

  @Override
  public void linkProgram(int prog){
    GLES20.glLinkProgram(prog);
  }

  @Override
  public void renderbufferStorage(int target, int internalformat, int width, int height){
    GLES20.glRenderbufferStorage(target, internalformat, width, height);
  }

  @Override
  public void shaderSource(int shader, String src){
    GLES20.glShaderSource(shader, src);
    
  }

  /**
   * Uniform setters act on the program last passed to useProgram, so that call must come first.
   */
  @Override
  public void uniform1f(int loc, float f1){
    GLES20.glUniform1f(loc, f1);
  }

  @Override
  public void uniform1i(int loc, int i1){
    GLES20.glUniform1i(loc, i1);
  }

  @Override
  public void uniform2f(int loc, float f1, float f2){
    GLES20.glUniform2f(loc, f1, f2);
    
  }

  @Override
  public void uniform4f(int loc, float f1, float f2, float f3, float f4){
    GLES20.glUniform4f(loc, f1, f2, f3, f4);
    
  }

  @Override
  public void uniform4fv(int loc, int count, FloatBuffer v){
    GLES20.glUniform4fv(loc, count, v);
  }

  /**
   * In OpenGL ES 2.0 transpose must be false; true raises GL_INVALID_VALUE instead of transposing.
   */
  @Override
  public void uniformMatrix4fv(int loc, int count, boolean transpose, FloatBuffer value){
    GLES20.glUniformMatrix4fv(loc, count, transpose, value);
  }

  @Override
  public void useProgram(int program){
    GLES20.glUseProgram(program);
  }

  /**
   * This overload takes vertex data from a client-side Buffer, whereas the next one takes a byte
   * offset into the buffer currently bound to GL_ARRAY_BUFFER.
   */
  @Override
  public void vertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer pointer){
    GLES20.glVertexAttribPointer(index, size, type, normalized, stride, pointer);
  }

  @Override
  public void vertexAttribPointer(int index, int size, int type, boolean normalized, int stride, int offset){
    GLES20.glVertexAttribPointer(index, size, type, normalized, stride, offset);
  }

  /**
   * Expects GL_TEXTURE0 plus the unit number, e.g. GL_TEXTURE0 + 1 for unit 1, not the bare index.
   */
  @Override
  public void activeTexture(int texture){
    GLES20.glActiveTexture(texture);
  }

  @Override
  public void bindTexture(int target, int texture){
    GLES20.glBindTexture(target, texture);
  }

  @Override
  public void blendFunc(int sfactor, int dfactor){
    GLES20.glBlendFunc(sfactor, dfactor);
    
  }

  /**
   * mask combines GL_COLOR_BUFFER_BIT, GL_DEPTH_BUFFER_BIT and GL_STENCIL_BUFFER_BIT; the colour
   * used is the one set by clearColor.
   */
  @Override
  public void clear(int mask){
    GLES20.glClear(mask);
  }

  @Override
  public void clearColor(float red, float green, float blue, float alpha){
    GLES20.glClearColor(red, green, blue, alpha);
  }

  @Override
  public void clearStencil(int s){
    GLES20.glClearStencil(s);
    
  }

  @Override
  public void colorMask(boolean red, boolean green, boolean blue, boolean alpha){
    GLES20.glColorMask(red, green, blue, alpha);
  }

  @Override
  public void cullFace(int mode){
    GLES20.glCullFace(mode);
  }

  @Override
  public void deleteTextures(int n, IntBuffer textures){
    GLES20.glDeleteTextures(n, textures);
  }

  @Override
  public void depthFunc(int func){
    GLES20.glDepthFunc(func);
  }

  @Override
  public void depthMask(boolean flag){
    GLES20.glDepthMask(flag);
  }

  @Override
  public void disable(int cap){
    GLES20.glDisable(cap);
  }

  @Override
  public void drawArrays(int mode, int first, int count){
    GLES20.glDrawArrays(mode, first, count);
  }

  @Override
  public void enable(int cap){
    GLES20.glEnable(cap);
  }

  @Override
  public void frontFace(int mode){
    GLES20.glFrontFace(mode);
  }

  @Override
  public void genTextures(int n, IntBuffer textures){
    GLES20.glGenTextures(n, textures);
    
  }

  /**
   * Returns one recorded error flag and clears it, or GL_NO_ERROR; loop until GL_NO_ERROR to drain
   * all pending errors.
   */
  @Override
  public int getError(){
    return GLES20.glGetError();
  }

  @Override
  public String getString(int i){
    return GLES20.glGetString(i);
  }

  @Override
  public void stencilFunc(int func, int ref, int mask){
    GLES20.glStencilFunc(func, ref, mask);
  }

  @Override
  public void stencilMask(int mask){
    GLES20.glStencilMask(mask);
  }

  @Override
  public void stencilOp(int fail, int zfail, int zpass){
    GLES20.glStencilOp(fail, zfail, zpass);
  }

  /**
   * In OpenGL ES 2.0 border must be 0 and internalformat must equal format.
   */
  @Override
  public void texImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels){
    GLES20.glTexImage2D(target, level, internalformat, width, height, border, format, type, pixels);
  }

  @Override
  public void texParameterf(int target, int pname, float param){
    GLES20.glTexParameterf(target, pname, param);
  }

  @Override
  public void viewport(int x, int y, int width, int height){
    GLES20.glViewport(x, y, width, height);
    
  }

}
