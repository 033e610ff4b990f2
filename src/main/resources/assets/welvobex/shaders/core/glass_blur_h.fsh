#version 150

uniform sampler2D Sampler0;

in vec2 texCoord;

out vec4 fragColor;

const float WEIGHTS[5] = float[](0.2270270, 0.1945946, 0.1216216, 0.0540541, 0.0162162);

void main() {
    // Horizontal half of a 9-tap Gaussian, one target pixel apart.
    vec2 offset = vec2(dFdx(texCoord.x), 0.0);
    fragColor = texture(Sampler0, texCoord) * WEIGHTS[0];
    for (int i = 1; i < 5; i++) {
        fragColor += (texture(Sampler0, texCoord + offset * float(i))
                + texture(Sampler0, texCoord - offset * float(i))) * WEIGHTS[i];
    }
}
